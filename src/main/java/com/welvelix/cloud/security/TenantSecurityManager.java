/*
 * Overrides the thread group access check so that it rejects a null group and then demands the
 * modifyThreadGroup permission.
 */
package com.welvelix.cloud.security;

public class TenantSecurityManager extends SecurityManager
{
   /**
    * Creates a new <code>SecurityManager</code>
    */
   public TenantSecurityManager()
   {
      super();
   }

   /**
    * 
    * @see java.lang.SecurityManager#checkAccess(java.lang.ThreadGroup)
    */
   @Override
   public void checkAccess(ThreadGroup g)
   {
      if (g == null)
      {
         throw new NullPointerException("Thread group can't be null.");
      }
      // Every non-null group is checked, whereas the inherited check demands this permission only
      // for the root thread group.
      checkPermission(TenantRuntimePermission.MODIFIED_THREAD_GROUP);
   }
}
