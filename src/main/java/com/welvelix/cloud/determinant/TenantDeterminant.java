package com.welvelix.cloud.determinant;

public interface TenantDeterminant {

  /**
   * Name returned by the default factory when running in single tenant mode.
   */
  String DEFAULT_TENANT_NAME = "default";

  /**
   * Returns the tenant name based on the configured factory.
   * 
   * @return the current tenant name.
   */
  String getCurrentTenantName();

}
