package com.welvelix.cloud.determinant;

/**
 * Interface for a tenant binding which allows to override class which provides tenant name.
 */
public interface TenantDeterminantFactory {

  /**
   * @return a {@link TenantDeterminant}
   */
  TenantDeterminant getTenantDeterminant();

}
