/*
 * Single-tenant fallback that hands every caller the same shared TenantDeterminant, whose current
 * tenant name is always DEFAULT_TENANT_NAME.
 */
package com.welvelix.cloud.determinant.internal;

import com.welvelix.cloud.determinant.TenantDeterminant;
import com.welvelix.cloud.determinant.TenantDeterminantFactory;

/**
 * Gives a default Tenant name when needed (single tenant mode)
 */
public class DefaultTenantDeterminantFactory implements TenantDeterminantFactory { 
  /**
   * Holds no state, so one static instance serves every call.
   */
  private static final TenantDeterminant TENANT_DETERMINANT = new TenantDeterminant (){
    @Override
    public String getCurrentTenantName(){
      return DEFAULT_TENANT_NAME;
    }
  };

  @Override
  public TenantDeterminant getTenantDeterminant(){
    return TENANT_DETERMINANT;
  }

}
