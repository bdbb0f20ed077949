/*
 * Checks that TenantSecurityManager.checkAccess on a thread group demands the modifyThreadGroup
 * permission for an ordinary group, and rejects a null group.
 */
package com.welvelix.cloud.security;

import static org.junit.jupiter.api.Assertions.assertThrows;

import java.security.Permission;
import java.security.Permissions;

import org.junit.jupiter.api.Test;

class TenantSecurityManagerTest {

  /**
   * Decides permissions from its own grants instead of the installed policy.
   */
  static class GrantingManager extends TenantSecurityManager {
    /**
     * Permissions granted so far. It starts empty, so every check fails until a test adds one.
     */
    final Permissions granted = new Permissions();

    @Override
    public void checkPermission(Permission permission) {
      // Grants exactly what the collection implies and refuses everything else.
      if (!granted.implies(permission)) {
        throw new SecurityException("Not granted: " + permission);
      }
    }
  }

  @Test
  void checkAccessDemandsModifyThreadGroupForAnyGroup() {
    GrantingManager manager = new GrantingManager();
    ThreadGroup group = new ThreadGroup("tenant");
    // A null group fails with NullPointerException rather than SecurityException.
    assertThrows(NullPointerException.class, () -> manager.checkAccess((ThreadGroup) null));
    // The group is an ordinary new group, not a system one, and without the grant it is still
    // refused.
    assertThrows(SecurityException.class, () -> manager.checkAccess(group));
    manager.granted.add(new RuntimePermission("modifyThreadGroup"));
    // Passes once modifyThreadGroup is granted.
    manager.checkAccess(group);
  }
}
