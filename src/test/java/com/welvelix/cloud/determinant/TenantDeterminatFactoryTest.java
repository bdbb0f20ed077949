/*
 * Checks the order in which the factory's determinant picks the tenant: the current conversation's
 * "currentTenant" attribute first, then the thread-local name, and "default" when neither is
 * present.
 */
package com.welvelix.cloud.determinant;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.welvelix.services.security.ConversationState;

class TenantDeterminatFactoryTest {

  @AfterEach
  void clear() {
    // Both sources are cleared so a conversation or thread name set here cannot leak into later
    // tests on the same thread.
    ConversationState.setCurrent(null);
    ConversationStateTenantDeterminant.removeThreadLocalCurrentTenantName();
  }

  @Test
  void conversationTenantFirstThenThreadNameElseDefault() {
    TenantDeterminant determinant = TenantDeterminatFactory.getTenantDeterminant();
    ConversationStateTenantDeterminant.setThreadLocalCurrentTenantName("beta");
    ConversationState conversation = new ConversationState();
    ConversationState.setCurrent(conversation);
    // A current conversation without the attribute yields "default" even though the thread name
    // "beta" is set. The thread name is used only when no conversation is current.
    assertEquals("default", determinant.getCurrentTenantName());
    conversation.setAttribute("currentTenant", "acme");
    assertEquals("acme", determinant.getCurrentTenantName());
    ConversationState.setCurrent(null);
    assertEquals("beta", determinant.getCurrentTenantName());
    ConversationStateTenantDeterminant.removeThreadLocalCurrentTenantName();
    assertEquals("default", determinant.getCurrentTenantName());
  }
}
