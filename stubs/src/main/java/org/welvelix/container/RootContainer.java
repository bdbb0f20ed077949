// Stand-in for the platform's root container: the one top container, holding the portal
// containers by name.
package org.welvelix.container;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class RootContainer extends ExoContainer
{
   private static final RootContainer INSTANCE = new RootContainer();

   private final Map<String, ExoContainer> portalContainers = new ConcurrentHashMap<String, ExoContainer>();

   public static RootContainer getInstance()
   {
      return INSTANCE;
   }

   public void registerPortalContainer(String name, ExoContainer container)
   {
      portalContainers.put(name, container);
   }

   /**
    * @return the portal container of that name, or null
    */
   public ExoContainer getPortalContainer(String name)
   {
      return portalContainers.get(name);
   }
}
