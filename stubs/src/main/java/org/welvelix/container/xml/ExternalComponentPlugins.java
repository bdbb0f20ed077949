// Stand-in for the platform's external plugins configuration: plugins declared for a component
// from outside its own entry.
package org.welvelix.container.xml;

import java.util.List;

public class ExternalComponentPlugins
{
   private final String targetComponent;

   private final List<ComponentPlugin> componentPlugins;

   public ExternalComponentPlugins(String targetComponent, List<ComponentPlugin> componentPlugins)
   {
      this.targetComponent = targetComponent;
      this.componentPlugins = componentPlugins;
   }

   public String getTargetComponent()
   {
      return targetComponent;
   }

   public List<ComponentPlugin> getComponentPlugins()
   {
      return componentPlugins;
   }
}
