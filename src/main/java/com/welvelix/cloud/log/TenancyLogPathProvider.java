/*
 * Builds a per-tenant log directory by appending the current tenant name, as a subdirectory, to
 * the directory the SystemLogPathProvider parent class reports.
 */
package com.welvelix.cloud.log;

import com.welvelix.cloud.determinant.TenantDeterminant;
import com.welvelix.cloud.determinant.TenantDeterminatFactory;

import org.welvelix.logreader.SystemLogPathProvider;

public class TenancyLogPathProvider extends SystemLogPathProvider {

  private final TenantDeterminant tenantDeterminant;

  public TenancyLogPathProvider() {
    this(TenantDeterminatFactory.getTenantDeterminant());

  }

  TenancyLogPathProvider(final TenantDeterminant tenantDeterminant) {

    this.tenantDeterminant = tenantDeterminant;

  }

  @Override
  public String getLogDirectory() {

    // With a parent directory /var/log, separator / and tenant acme, the result is /var/log/acme.
    StringBuilder logDir = new StringBuilder(super.getLogDirectory());
    logDir.append(System.getProperty("file.separator"));
    logDir.append(this.tenantDeterminant.getCurrentTenantName());
    return logDir.toString();
  }
}
