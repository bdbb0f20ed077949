// Stand-in for the platform's manageable JCR repository: a named repository and its state.
package org.welvelix.services.jcr.core;

public class ManageableRepository
{
   public static final int ONLINE = 1;

   public static final int OFFLINE = 2;

   private final String name;

   private volatile int state = OFFLINE;

   public ManageableRepository(String name)
   {
      this.name = name;
   }

   public String getName()
   {
      return name;
   }

   public int getState()
   {
      return state;
   }

   public void setState(int state)
   {
      this.state = state;
   }
}
