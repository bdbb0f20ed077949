// Stand-in for the platform's JCR runtime permission constants.
package org.welvelix.services.jcr.core.security;

public class JCRRuntimePermissions
{
   public static final RuntimePermission MANAGE_REPOSITORY_PERMISSION = new RuntimePermission("manageRepository");
}
