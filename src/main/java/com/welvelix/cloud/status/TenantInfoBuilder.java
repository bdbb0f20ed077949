/*
 * Fluent builder that fills one TenantInfo in place. The static tenant and online methods start a
 * record with a name and state, and each chained setter checks its argument with commons-lang3
 * Validate before storing it. info() then checks name and state and hands back that same object.
 * Invalid input fails at the call that receives it, with NullPointerException or
 * IllegalArgumentException. The static withException and accessNow methods reuse the same setters
 * to change an existing TenantInfo directly, without building a new one.
 */
package com.welvelix.cloud.status;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.io.Writer;
import java.util.HashMap;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.Validate;

/**
 * Builder for TenantInfo . 
 * Allows to build tenant status information in  Builder way like
 * <code>TenantInfoBuilder.tenant("myTenant",TenantState.CREATION_FAIL)
 * .adminMail("admin@mail.example")
 * .adminName("Jane Doe")
 * .info();
 * </code>
 * 
 * Or all status information in one step like :
 * <code>
 * TenantInfo info  = TenantInfoBuilder.online("myTenant")
 *  .adminMail("admin@mail.example")
 *   .adminName("Jane Doe")
 *   .tenantResurcesZipFileName("myFiles.zip")
 *   .templateId("enterprise-4.0")
 *   .lastAccessTime(System.currentTimeMillis())
 *  .info()
 * </code>
 * 
 * To modify state of the already created tenant one may use either {@link TenantInfoBuilder#accessNow(TenantInfo)} or {@link TenantInfoBuilder#withException(TenantInfo, Throwable)} method,
 * or use the Builder :
 * <code> 
 * TenantInfo info  = TenantInfoBuilder.tenant("myTenant",TenantState.CREATION_FAIL)
 *                                                                       .exception(new RuntimeException ("Connection timeout"))
 *                                                                          .info();
 * </code>
 */
public class TenantInfoBuilder {
  
  /**
   * The single record every call on this builder writes into; info() returns it rather than a
   * copy.
   */
  private final TenantInfo info;
  
  private TenantInfoBuilder() {
    this(new TenantInfo());
  }
  
  /**
   * Wraps an existing record so the static helpers can apply the builder checks to it.
   */
  private TenantInfoBuilder(TenantInfo info) {
    this.info = info;
    
  }
  
  public TenantInfoBuilder state (TenantState state) {
    Validate.notNull(state, "state should not be null");
    info.setState(state);
    return this;
  }
  
  /**
   * Because the same object is returned, further calls on this builder still change a TenantInfo
   * already handed out.
   */
  public TenantInfo info() {
    Validate.notBlank(info.getTenantName(), "tenant name should not be blank");
    Validate.notNull(info.getState(), "tenant state should not be null");
    return info;
  }
  
  public TenantInfoBuilder adminName (String adminName ) {
    Validate.notBlank(adminName, "admin name should not be blank");
    info.setAdminName(adminName);
    return this;
  }
  
 
  
  public TenantInfoBuilder tenantResurcesZipFileName (String tenantResurcesZipFileName) {
    Validate.notBlank(tenantResurcesZipFileName, "tenantResurcesZipFileName should not be blank");
    info.setTenantResourcesZipFileName(tenantResurcesZipFileName);
    return this;
  }
  
  public TenantInfoBuilder lastAccessTime (long lastAccessTime) {
    // Rejects 0 and negatives with IllegalArgumentException.
    Validate.isTrue(lastAccessTime>0, "tenant last access time should be >0");
    info.setLastAccessTime(lastAccessTime);
    return this;
  }
  
  public TenantInfoBuilder stopTime (long stopTime) {
    Validate.isTrue(stopTime >0, "tenant stop time should be >0");
    info.setStopTime(stopTime);
    return this;
  }
  
  public TenantInfoBuilder adminMail (String adminMail) {
    Validate.notBlank(adminMail, "admin mail should not be blank");
    info.setAdminMail(adminMail);
    return this;
  }
  
  public TenantInfoBuilder dbAlias(String dbAlias) {
    Validate.notBlank(dbAlias, "dbAlias should not be blank");
    info.setDbAlias(dbAlias); 
    return this;
  }

  
  public TenantInfoBuilder dbName(String dbName) {
    Validate.notBlank(dbName, "dbName should not be blank");
    info.setDbName(dbName);
    return this;
  }
  
  public TenantInfoBuilder templateId (String templateId) {
    Validate.notBlank(templateId, "templateId should not be blank");
    info.setTemplateId(templateId);
    return this;
  }
  
  public TenantInfoBuilder as(String applicationServerAlias ) {
    Validate.notBlank( applicationServerAlias , "application server alias should not be blank");
    info.setApplicationServerAlias(applicationServerAlias);
    return this;
  }
  
  /**
   * The three notBlank checks run before any change, so a rejected DatabaseInfo leaves the record
   * untouched.
   */
  public TenantInfoBuilder db(DatabaseInfo databaseInfo) {
    Validate.notNull(databaseInfo, "databaseInfo should not be null");
    Validate.notBlank(databaseInfo.getAlias(),  "database alias should not be blank");
    Validate.notBlank(databaseInfo.getUsername(), "database user name should not be blank");
    Validate.notBlank(databaseInfo.getUrl(), "database url should not be blank");
    
    // With dbAlias unset, alias db1 from the DatabaseInfo is copied in; with dbAlias already db2,
    // the call throws and neither field changes. Calling dbAlias after db replaces the alias
    // without this check.
    if  (info.getDbAlias() == null) {
       info.setDbAlias(databaseInfo.getAlias());
    } else if  (!databaseInfo.getAlias().equals(info.getDbAlias())) {
      throw new IllegalArgumentException("Dabase alias in DatabaseInfo is different from TenantInfo");
    }
    
    info.setDatabaseInfo(databaseInfo);
    return this;
  }
  
  public TenantInfoBuilder optional(Map<String, String> optionalData) {
    // A null map fails with NullPointerException and an empty one with IllegalArgumentException;
    // the copy keeps later changes to the caller's map out of the record.
    Validate.notEmpty(optionalData, "optionalData should not be empty");
    info.setOptionalData(new HashMap<String, String>(optionalData));
    return this;
  }
  
  /**
   * Only sets true; nothing in the builder sets it back to false.
   */
  public TenantInfoBuilder stoppable() {
    info.setStoppable(true);
    return this;
  }
  
  public TenantInfoBuilder exception(Throwable exception)
  {
    Validate.notNull(exception, "exception  should not be null");
    String message = exception.getLocalizedMessage();
    // For a throwable built as new RuntimeException(), the message is null, so
    // java.lang.RuntimeException is stored instead.
    if (StringUtils.isBlank(message)) {
      info.setExceptionMessage(exception.getClass().getCanonicalName());
    } else {
      info.setExceptionMessage(message);
    }
    
    // Renders the whole trace, including causes, into one string; a StringWriter needs no closing.
    Writer writer = new StringWriter();
    exception.printStackTrace(new PrintWriter(writer));
    info.setExceptionStackTrace(writer.toString());
    return this;
  }
  
  public static TenantInfoBuilder tenant(String tenantName, TenantState state) {
    Validate.notBlank(tenantName, "tenant name should not be blank");
    TenantInfoBuilder builder = new TenantInfoBuilder();
    builder.info.setTenantName(tenantName);
    // state is not checked here; a null state is caught only when info() runs.
    builder.info.setState(state);
    return builder;
  }
  
  public static void withException(TenantInfo tenantInfo, Throwable exception) {
    Validate.notNull(tenantInfo, "tenantInfo  should not be null");
    TenantInfoBuilder builder = new TenantInfoBuilder(tenantInfo);
    // Changes tenantInfo in place; the builder is then discarded.
    builder.exception(exception);
  }
  
  
  public static void accessNow(TenantInfo tenantInfo) {
    Validate.notNull(tenantInfo, "tenantInfo  should not be null");
    TenantInfoBuilder builder = new TenantInfoBuilder(tenantInfo);
    // Stamps the current wall-clock time in milliseconds, which is positive, so the >0 check
    // passes.
    builder.lastAccessTime(System.currentTimeMillis());
  }
  
  
  public static TenantInfoBuilder online(String tenantName ) {
    Validate.notBlank(tenantName, "tenant name should not be blank");
    TenantInfoBuilder builder = new TenantInfoBuilder();
    builder.info.setTenantName(tenantName);
    // Same as tenant(name, TenantState.ONLINE), since ONLINE is never null.
    builder.info.setState(TenantState.ONLINE);
    return builder;
  }
  
  
}
