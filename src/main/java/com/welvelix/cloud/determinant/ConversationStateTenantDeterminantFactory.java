/*
 * Returns the same shared determinant on every call. The determinant has no instance fields, and
 * its lookups read conversation or thread-local state.
 */
package com.welvelix.cloud.determinant;

public class ConversationStateTenantDeterminantFactory implements TenantDeterminantFactory {

    private static final ConversationStateTenantDeterminant CONVERSATION_STATE_TENANT_DETERMINANT = new ConversationStateTenantDeterminant();

    @Override
    public TenantDeterminant getTenantDeterminant() {
        return CONVERSATION_STATE_TENANT_DETERMINANT;
    }
}
