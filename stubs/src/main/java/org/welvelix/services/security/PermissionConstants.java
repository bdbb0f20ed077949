// Stand-in for the platform's security permission constants.
package org.welvelix.services.security;

public class PermissionConstants
{
   public static final RuntimePermission MODIFY_CONVERSATION_STATE_PERMISSION =
      new RuntimePermission("modifyConversationState");
}
