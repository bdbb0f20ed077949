// Stand-in for the platform's container configuration: components by key, and the external
// plugins declared for a target component.
package org.welvelix.container.xml;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class Configuration
{
   private final Map<String, Component> components = new ConcurrentHashMap<String, Component>();

   private final Map<String, ExternalComponentPlugins> externalPlugins =
      new ConcurrentHashMap<String, ExternalComponentPlugins>();

   public void addComponent(Component component)
   {
      components.put(component.getKey(), component);
   }

   public void addExternalComponentPlugins(ExternalComponentPlugins plugins)
   {
      externalPlugins.put(plugins.getTargetComponent(), plugins);
   }

   /**
    * @return the component of that key, or null
    */
   public Component getComponent(String key)
   {
      return components.get(key);
   }

   /**
    * @return the external plugins declared for that component, or null
    */
   public ExternalComponentPlugins getExternalComponentPlugins(String targetComponent)
   {
      return externalPlugins.get(targetComponent);
   }
}
