/*
 * Holds shared RuntimePermission constants that security checks can demand for statistic access,
 * thread group modification and protection domain list changes.
 */
package com.welvelix.cloud.security;

public interface TenantRuntimePermission {

  RuntimePermission CLOUD_STATISTIC_ACCESS_PERMISSION = new RuntimePermission("cloudStatisticAccess"); 
  RuntimePermission MODIFIED_THREAD_GROUP = new RuntimePermission("modifyThreadGroup");
  RuntimePermission MODIFY_PROTECTION_DOMAIN_LIST_PERMISSION = new RuntimePermission("modifyProtectionDomainList");
}
