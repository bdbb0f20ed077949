/*
 * Gives singleton access to the conversation-state determinant factory. The binder instance is
 * created when the class loads, and its getter returns the same static factory on every call, so
 * nothing has to be bound before use.
 */
package com.welvelix.cloud.determinant.bind;

import com.welvelix.cloud.determinant.ConversationStateTenantDeterminantFactory;
import com.welvelix.cloud.determinant.TenantDeterminantFactory;

public class TenantDeterminantBinder {

  private static final ConversationStateTenantDeterminantFactory CONVERSATION_STATE_TENANT_DETERMINANT_FACTORY = new ConversationStateTenantDeterminantFactory();

  private static volatile TenantDeterminantBinder   instance = new TenantDeterminantBinder();

  /**
   * Private constructing of this class.
   */
  private TenantDeterminantBinder() {

  }

  /**
   * Instance.
   *
   * @return instance for the binder
   */
  public static TenantDeterminantBinder getInstance() {
    return instance;
  }

  /**
   * @return the tenantDeterminantFactory
   */
  public TenantDeterminantFactory getTenantDeterminantFactory() {
    return CONVERSATION_STATE_TENANT_DETERMINANT_FACTORY;
  }

}
