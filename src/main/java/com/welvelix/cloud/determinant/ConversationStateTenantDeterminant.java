/*
 * Resolves the calling thread's tenant name. It uses the "currentTenant" attribute of the current
 * conversation state when one exists, otherwise a name stored per thread through the static
 * setter, otherwise "default". Every access to the per-thread name first runs the permission check
 * below.
 */
package com.welvelix.cloud.determinant;

import org.welvelix.services.security.ConversationState;
import org.welvelix.services.security.PermissionConstants;

public class ConversationStateTenantDeterminant implements TenantDeterminant {

    private static ThreadLocal<String> CURRENT_TENANT_NAME = new ThreadLocal<>();

    @Override
    public String getCurrentTenantName() {
        ConversationState current = ConversationState.getCurrent();
        String tenantName = "default";
        // When a conversation state exists but lacks the attribute, the result is "default". The
        // thread-local name is read only when there is no conversation state at all.
        if (current != null) {
            Object currentTenantAttribute = current.getAttribute("currentTenant");
            if (currentTenantAttribute != null) {
                tenantName = currentTenantAttribute.toString();
            }
        }  else {
            String currentTenantName = CURRENT_TENANT_NAME.get();
            if (currentTenantName != null) {
                tenantName = currentTenantName;
            }
        }
        return tenantName;
    }

    public static void setThreadLocalCurrentTenantName(String tenantName) {
        checkPermissions();
        CURRENT_TENANT_NAME.set(tenantName);
    }

    /**
     * Pairs with the setter. The value is per thread, so a pooled thread keeps the last tenant
     * name set on it until this is called.
     */
    public static void removeThreadLocalCurrentTenantName() {
        checkPermissions();
        CURRENT_TENANT_NAME.remove();
    }

    String getThreadLocalCurrentTenantName() {
        checkPermissions();
        return CURRENT_TENANT_NAME.get();
    }

    /**
     * Checks if the current {@link SecurityManager} has the
     * {@link PermissionConstants#MODIFY_CONVERSATION_STATE_PERMISSION}
     * permission.
     *
     */
    private static void checkPermissions() {
        SecurityManager security = System.getSecurityManager();
        if (security != null) {
            security.checkPermission(PermissionConstants.MODIFY_CONVERSATION_STATE_PERMISSION);
        }
    }
}
