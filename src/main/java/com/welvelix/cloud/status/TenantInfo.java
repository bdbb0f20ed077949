/*
 * Mutable holder of a tenant's status record: identity, admin contact, state, timings, database
 * details, failure text and free-form extra data. It only stores and returns values. Rules on
 * them, such as non-blank strings and positive times, are checked by TenantInfoBuilder and not by
 * these setters. hashCode and equals both cover all sixteen fields, so two records are equal only
 * when every field matches. Changing any field of an instance already placed in a hash-based
 * collection changes its hash.
 */
package com.welvelix.cloud.status;

import java.util.Map;

/**
 * Collects all information about a tenant.
 */
public class TenantInfo {
  private String adminName;
  private String adminMail;
  /**
   * Set by TenantInfoBuilder.as.
   */
  private String applicationServerAlias;
  /**
   * Filled by TenantInfoBuilder.exception with the throwable's localized message, or with its
   * canonical class name when that message is blank.
   */
  private String exceptionMessage;
  /**
   * Full printStackTrace output of the same throwable, as one string.
   */
  private String exceptionStackTrace;
  /**
   * Milliseconds since the epoch when set through TenantInfoBuilder.accessNow; it is 0 until set,
   * since long fields start at zero.
   */
  private long lastAccessTime;
  /**
   * 0 until set; TenantInfoBuilder.stopTime accepts only values above 0, but setStopTime takes any
   * value.
   */
  private long stopTime;
  private String tenantResourcesZipFileName;
  /**
   * Null until set; TenantInfoBuilder.info() refuses to return a record whose state is null.
   */
  private TenantState state;
  /**
   * False by default, and the builder can only switch it on.
   */
  private boolean stoppable;
  private String templateId;
  private String tenantName;
  /**
   * When databaseInfo is set through TenantInfoBuilder.db, this alias is filled from it or must
   * already equal its alias.
   */
  private String dbAlias;
  private String dbName;
  private DatabaseInfo databaseInfo;
  /**
   * Stored as given by setOptionalData, whereas TenantInfoBuilder.optional stores a HashMap copy.
   */
  private Map<String, String> optionalData;
        
  
  public DatabaseInfo getDatabaseInfo() {
    return databaseInfo;
  }
  public void setDatabaseInfo(DatabaseInfo databaseInfo) {
    // Stores the value as given; the alias match with dbAlias is checked only in
    // TenantInfoBuilder.db.
    this.databaseInfo = databaseInfo;
  }
  /**
   * @return the adminMail
   */
  public String getAdminMail() {
    return adminMail;
  }
  /**
   * @return the adminName
   */
  public String getAdminName() {
    return adminName;
  }
  /**
   * @return the applicationServerAlias
   */
  public String getApplicationServerAlias() {
    return applicationServerAlias;
  }
  /**
   * @return the dbAlias
   */
  public String getDbAlias() {
    return dbAlias;
  }
  /**
   * @return the dbName
   */
  public String getDbName() {
    return dbName;
  }
  /**
   * @return the exceptionMessage
   */
  public String getExceptionMessage() {
    return exceptionMessage;
  }
  /**
   * @return the exceptionStackTrace
   */
  public String getExceptionStackTrace() {
    return exceptionStackTrace;
  }
  /**
   * @return the lastAccessTime
   */
  public long getLastAccessTime() {
    return lastAccessTime;
  }
  /**
   * @return the name
   */
  public String getTenantName() {
    return tenantName;
  }
  /**
   * @return the optionalData
   */
  public Map<String, String> getOptionalData() {
    // Returns the held map itself, so changes made through it alter this record, including its
    // hashCode and equals.
    return optionalData;
  }
  /**
   * @return the state
   */
  public TenantState getState() {
    return state;
  }
  /**
   * @return the stopTime
   */
  public long getStopTime() {
    return stopTime;
  }
  /**
   * @return the templateId
   */
  public String getTemplateId() {
    return templateId;
  }
  /**
   * @return the tenantResourcesZipFileName
   */
  public String getTenantResourcesZipFileName() {
    return tenantResourcesZipFileName;
  }
  /**
   * @return the stoppable
   */
  public boolean isStoppable() {
    return stoppable;
  }
  /**
   * @param adminMail the adminMail to set
   */
  public void setAdminMail(String adminMail) {
    this.adminMail = adminMail;
  }
  /**
   * @param adminName the adminName to set
   */
  public void setAdminName(String adminName) {
    this.adminName = adminName;
  }
  /**
   * @param applicationServerAlias the applicationServerAlias to set
   */
  public void setApplicationServerAlias(String applicationServerAlias) {
    this.applicationServerAlias = applicationServerAlias;
  }
  /**
   * @param dbAlias the dbAlias to set
   */
  public void setDbAlias(String dbAlias) {
    this.dbAlias = dbAlias;
  }
  /**
   * @param dbName the dbName to set
   */
  public void setDbName(String dbName) {
    this.dbName = dbName;
  }
  /**
   * @param exceptionMessage the exceptionMessage to set
   */
  public void setExceptionMessage(String exceptionMessage) {
    this.exceptionMessage = exceptionMessage;
  }
  /**
   * @param exceptionStackTrace the exceptionStackTrace to set
   */
  public void setExceptionStackTrace(String exceptionStackTrace) {
    this.exceptionStackTrace = exceptionStackTrace;
  }
  /**
   * @param lastAccessTime the lastAccessTime to set
   */
  public void setLastAccessTime(long lastAccessTime) {
    this.lastAccessTime = lastAccessTime;
  }
  /**
   * @param name the name to set
   */
  public void setTenantName(String name) {
    this.tenantName = name;
  }
  /**
   * @param optionalData the optionalData to set
   */
  public void setOptionalData(Map<String, String> optionalData) {
    // Keeps the caller's map reference, so later changes to that map show up in this record.
    this.optionalData = optionalData;
  }
  /**
   * @param state the state to set
   */
  public void setState(TenantState state) {
    this.state = state;
  }
  /**
   * @param stoppable the stoppable to set
   */
  public void setStoppable(boolean stoppable) {
    this.stoppable = stoppable;
  }
  /**
   * @param stopTime the stopTime to set
   */
  public void setStopTime(long stopTime) {
    this.stopTime = stopTime;
  }
  /**
   * @param templateId the templateId to set
   */
  public void setTemplateId(String templateId) {
    this.templateId = templateId;
  }
  /**
   * @param tenantResurcesZipFileName the tenantResurcesZipFileName to set
   */
  public void setTenantResourcesZipFileName(String tenantResurcesZipFileName) {
    this.tenantResourcesZipFileName = tenantResurcesZipFileName;
  }
 
  /**
   * {@inheritDoc}
   */
  @Override
  public int hashCode() {
    // Standard 31-multiplier fold over all sixteen fields. A null field adds 0 at its step, and
    // field order matters because each step multiplies the running result by 31.
    final int prime = 31;
    int result = 1;
    result = prime * result + ((adminMail == null) ? 0 : adminMail.hashCode());
    result = prime * result + ((adminName == null) ? 0 : adminName.hashCode());
    result = prime * result + ((applicationServerAlias == null) ? 0 : applicationServerAlias.hashCode());
    result = prime * result + ((databaseInfo == null) ? 0 : databaseInfo.hashCode());
    result = prime * result + ((dbAlias == null) ? 0 : dbAlias.hashCode());
    result = prime * result + ((dbName == null) ? 0 : dbName.hashCode());
    result = prime * result + ((exceptionMessage == null) ? 0 : exceptionMessage.hashCode());
    result = prime * result + ((exceptionStackTrace == null) ? 0 : exceptionStackTrace.hashCode());
    // A long is folded to an int by XORing its high and low halves: for 4294967297 (high half 1,
    // low half 1) this gives 4294967296, which casts to 0.
    result = prime * result + (int) (lastAccessTime ^ (lastAccessTime >>> 32));
    result = prime * result + ((optionalData == null) ? 0 : optionalData.hashCode());
    // Enum hashCode is identity-based, so this value can differ between JVM runs; the equals check
    // below also uses identity.
    result = prime * result + ((state == null) ? 0 : state.hashCode());
    result = prime * result + (int) (stopTime ^ (stopTime >>> 32));
    // 1231 and 1237 are the values Boolean.hashCode gives for true and false.
    result = prime * result + (stoppable ? 1231 : 1237);
    result = prime * result + ((templateId == null) ? 0 : templateId.hashCode());
    result = prime * result + ((tenantName == null) ? 0 : tenantName.hashCode());
    result = prime * result + ((tenantResourcesZipFileName == null) ? 0 : tenantResourcesZipFileName.hashCode());
    return result;
  }
  /**
   * {@inheritDoc}
   */
  @Override
  public boolean equals(Object obj) {
    // The same reference is equal at once, which skips the field checks.
    if (this == obj)
      return true;
    if (obj == null)
      return false;
    // Uses instanceof rather than an exact class test, so an instance of a subclass can compare
    // equal to a TenantInfo.
    if (!(obj instanceof TenantInfo))
      return false;
    TenantInfo other = (TenantInfo) obj;
    // Each reference field follows one pattern: both null counts as a match, and otherwise equals
    // on this side's value decides.
    if (adminMail == null) {
      if (other.adminMail != null)
        return false;
    } else if (!adminMail.equals(other.adminMail))
      return false;
    if (adminName == null) {
      if (other.adminName != null)
        return false;
    } else if (!adminName.equals(other.adminName))
      return false;
    if (applicationServerAlias == null) {
      if (other.applicationServerAlias != null)
        return false;
    } else if (!applicationServerAlias.equals(other.applicationServerAlias))
      return false;
    if (databaseInfo == null) {
      if (other.databaseInfo != null)
        return false;
    } else if (!databaseInfo.equals(other.databaseInfo))
      return false;
    if (dbAlias == null) {
      if (other.dbAlias != null)
        return false;
    } else if (!dbAlias.equals(other.dbAlias))
      return false;
    if (dbName == null) {
      if (other.dbName != null)
        return false;
    } else if (!dbName.equals(other.dbName))
      return false;
    if (exceptionMessage == null) {
      if (other.exceptionMessage != null)
        return false;
    } else if (!exceptionMessage.equals(other.exceptionMessage))
      return false;
    if (exceptionStackTrace == null) {
      if (other.exceptionStackTrace != null)
        return false;
    } else if (!exceptionStackTrace.equals(other.exceptionStackTrace))
      return false;
    // Primitive fields are compared directly with !=.
    if (lastAccessTime != other.lastAccessTime)
      return false;
    if (optionalData == null) {
      if (other.optionalData != null)
        return false;
    } else if (!optionalData.equals(other.optionalData))
      return false;
    // Enum constants are singletons, so reference comparison is exact here.
    if (state != other.state)
      return false;
    if (stopTime != other.stopTime)
      return false;
    if (stoppable != other.stoppable)
      return false;
    if (templateId == null) {
      if (other.templateId != null)
        return false;
    } else if (!templateId.equals(other.templateId))
      return false;
    if (tenantName == null) {
      if (other.tenantName != null)
        return false;
    } else if (!tenantName.equals(other.tenantName))
      return false;
    if (tenantResourcesZipFileName == null) {
      if (other.tenantResourcesZipFileName != null)
        return false;
    } else if (!tenantResourcesZipFileName.equals(other.tenantResourcesZipFileName))
      return false;
    // Reached only when all sixteen fields match, which keeps equals consistent with hashCode.
    return true;
  }
}
