// Stand-in for the platform's plugin configuration: a plugin's name and type.
package org.welvelix.container.xml;

public class ComponentPlugin
{
   private final String name;

   private final String type;

   public ComponentPlugin(String name, String type)
   {
      this.name = name;
      this.type = type;
   }
}
