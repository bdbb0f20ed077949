package com.welvelix.cloud.status;

/**
 * Tenant state : current state of the tenant
 */
public enum TenantState {
  /**
   * Unknown status
   */
  UNKNOWN,
  /**
   * User signed up for trial and awaits confirmation link
   */
  VALIDATING_EMAIL, 
  /**
   * User clicked on confirmation link
   */
  EMAIL_CONFIRMED, 
  /**
   * Waiting for available slots for tenants creation
   */
  WAITING_CREATION, 
  /**
   * Tenant is in creation process
   */
  CREATION, 
  /**
   * Tenant could not be created anyway
   */
  CREATION_FAIL, 
  /**
   * Online tenant
   */
  ONLINE, 
  /**
   * Tenant is being stopped
   */
  STOPPING, 
  /**
   * Application server containing tenant is stopped
   */
  STOPPED, 
  
  /**
   * Tenant is initializing
   */
  STARTING, 
  /**
   * No more used
   */
  
  @Deprecated
  SUSPENDING,
  /**
   * No more used
   */
  @Deprecated
  SUSPENDED, 
  /**
   * No more used
   */
  @Deprecated
  RESUMING;
}
