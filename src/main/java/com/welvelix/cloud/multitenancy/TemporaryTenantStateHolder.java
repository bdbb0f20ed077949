/*
 * Keeps the latest TenantState of each tenant in a concurrent map. setTenantState writes it, and
 * isCreationOrStarting lets a caller hold back requests to a tenant whose repository is not ready
 * yet.
 */
package com.welvelix.cloud.multitenancy;

import com.welvelix.cloud.status.TenantState;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Holds the state of tenants while they are being created or started, so that requests to them
 * are not served before their repository is ready.
 */
public class TemporaryTenantStateHolder
{

   /**
    * ConcurrentHashMap rejects null keys and values, so a null name or state throws
    * NullPointerException.
    */
   private final Map<String, TenantState> states = new ConcurrentHashMap<String, TenantState>();

   /**
    * Records the state of a tenant, called by the tenant creation code as the tenant moves on.
    */
   public void setTenantState(String tenantName, TenantState state)
   {
      states.put(tenantName, state);
   }

   public boolean isCreationOrStarting(String tenantName)
   {
      TenantState state = states.get(tenantName);
      // A tenant never recorded yields null, which matches neither state, so the answer is false.
      return state == TenantState.CREATION || state == TenantState.STARTING;
   }
}
