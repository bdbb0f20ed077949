// Stand-in for the platform's container context: the container a component lives in, and the
// container that is current.
package org.welvelix.container;

public class ExoContainerContext
{
   private final ExoContainer container;

   public ExoContainerContext(ExoContainer container)
   {
      this.container = container;
   }

   public ExoContainer getContainer()
   {
      return container;
   }

   /**
    * The stand-in binds no container to a thread, so the root container is always current.
    */
   public static ExoContainer getCurrentContainer()
   {
      return RootContainer.getInstance();
   }
}
