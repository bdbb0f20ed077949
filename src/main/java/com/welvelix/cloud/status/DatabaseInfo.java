/*
 * An immutable value made of a database alias, username and URL. It compares by all three fields
 * with null-safe equals and hashCode, so two separately built infos with the same fields are equal
 * and hash alike.
 */
package com.welvelix.cloud.status;

/**
 * Connection information of a tenant's database.
 */
public class DatabaseInfo {
  private final String alias;
  private final String username;
  private final String url;

  public DatabaseInfo(String alias, String username, String url) {
    this.alias = alias;
    this.username = username;
    this.url = url;
  }
  /**
   * @return the alias
   */
  public String getAlias() {
    return alias;
  }
  /**
   * @return the username
   */
  public String getUsername() {
    return username;
  }
  /**
   * @return the url
   */
  public String getUrl() {
    return url;
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public int hashCode() {
    // Standard 31-multiplier fold over alias, url and username in that order. A null field
    // contributes 0.
    final int prime = 31;
    int result = 1;
    result = prime * result + ((alias == null) ? 0 : alias.hashCode());
    result = prime * result + ((url == null) ? 0 : url.hashCode());
    result = prime * result + ((username == null) ? 0 : username.hashCode());
    return result;
  }
  /**
   * {@inheritDoc}
   */
  @Override
  public boolean equals(Object obj) {
    if (this == obj)
      return true;
    // instanceof also rejects null, and it lets an instance of a subclass compare equal.
    if (!(obj instanceof DatabaseInfo))
      return false;
    DatabaseInfo other = (DatabaseInfo) obj;
    // For each field, null equals only null; otherwise the strings are compared with equals.
    if (alias == null) {
      if (other.alias != null)
        return false;
    } else if (!alias.equals(other.alias))
      return false;
    if (url == null) {
      if (other.url != null)
        return false;
    } else if (!url.equals(other.url))
      return false;
    if (username == null) {
      if (other.username != null)
        return false;
    } else if (!username.equals(other.username))
      return false;
    return true;
  }
}
