// Stand-in for the platform's component configuration: a component's key and its plugins.
package org.welvelix.container.xml;

import java.util.List;

public class Component
{
   private final String key;

   private List<ComponentPlugin> componentPlugins;

   public Component(String key)
   {
      this.key = key;
   }

   public String getKey()
   {
      return key;
   }

   public List<ComponentPlugin> getComponentPlugins()
   {
      return componentPlugins;
   }

   public void setComponentPlugins(List<ComponentPlugin> componentPlugins)
   {
      this.componentPlugins = componentPlugins;
   }
}
