package com.welvelix.cloud.multitenancy;

import java.net.MalformedURLException;
import java.net.URL;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Class which allows to gives tenant name from a tenant url
 */
public class TenantNameResolver
{

   private static final Logger LOG = LoggerFactory.getLogger(TenantNameResolver.class);

   public static String MASTER_HOST_VARIABLE_NAME = "tenant.masterhost";

   public static String MASTER_PORT_VARIABLE_NAME = "tenant.masterport";

   public static final String DEFAULT_REPOSITORY_VARIABLE_NAME = "tenant.repository.name";
   
   public static String DEFAULT_MASTER_HOST_NAME = "localhost";

   public static final String DEFAULT_REPOSITORY_NAME = "repository";
   
   public static int DEFAULT_MASTER_PORT = 8080;
   
   /**
    * Gets tenant name from full domain name.
    * For example : for the domain acme.cloud.example, tenantName is acme
    * 
    * @param originatingTenantUrl
    * @return tenant name
    * @throws MalformedURLException
    */
   public static String getTenantName(String originatingTenantUrl) throws MalformedURLException
   {
      // Both hosts are lower-cased so the match ignores case.
      String masterhost = getMasterHost().toLowerCase();
      URL url = new URL(originatingTenantUrl);
      String host = url.getHost().toLowerCase();

      if (host.startsWith("www.")) {
         host = host.substring(4);
      } 
      
      // The master host itself carries no tenant, so null is returned.
      if (host.equals(masterhost)) {
         return null;
      }
      
      if (host.endsWith(masterhost))
      {
         // The part before masterhost. For host a.b.cloud.example and
         // master cloud.example, it is "a.b.", which becomes tenant "a.b".
         String tenant = host.substring(0, host.length() - masterhost.length());
         // To avoid anomalies, like "tenant." as tenant name, the trailing
         // point of the tenant substring is cut off
         int pointPosition = tenant.lastIndexOf(".");
         // Position -1 means no dot before the master host. For example, xcloud.example gives "x"
         // and therefore no tenant.
         if (pointPosition > 0)
         {
            return tenant.substring(0, pointPosition);
         }
         else
         {
            LOG.warn("Tenant name is part of masterhost {}  in url {}", masterhost, originatingTenantUrl);
            return null;
         }

      } 
      else
      {
         // Plain localhost is expected during default setups, so only other foreign hosts are
         // warned about; both cases return null.
         if  (!DEFAULT_MASTER_HOST_NAME.equals(host)) {
           LOG.warn("Host name {} in request doesn't belong to masterhost {}", host, masterhost );
         }
        
         return null;
      }

   }

   /**
    * @return Master Web interface host. For example : cloud.example
    */
   public static String getMasterHost()
   {
      String host =  System.getProperty(MASTER_HOST_VARIABLE_NAME);
      // A missing property is not fatal. It is logged and localhost is used, on every call.
      if (host == null) {
        host = DEFAULT_MASTER_HOST_NAME;
        LOG.error("System property {}  is not defined. Default value {} is used. ", MASTER_HOST_VARIABLE_NAME, host);
      }
      
      return host;
   }

   /**
    * @return Master Web interface port. 80 is default for production environment
    */
   public static int getMasterPort()
   {
      String port = System.getProperty(MASTER_PORT_VARIABLE_NAME);
      if (port == null) {
        // Without an explicit port, localhost uses 8080 and any other host uses 80.
        return "localhost".equals(getMasterHost()) ? DEFAULT_MASTER_PORT :  80;
      }
   
      // A non-numeric property value throws NumberFormatException.
      return Integer.parseInt(port);
   }

   /**
    * @return the default tenant repository name
    */
   @Deprecated
   public static String getDefaultTenantRepositoryName()
   {
      String repository = System.getProperty(DEFAULT_REPOSITORY_VARIABLE_NAME);
      return repository != null ?  repository : DEFAULT_REPOSITORY_NAME;
   }

   /**
    * @return Master server url
    */
   public static String getMasterUrl()
   {
      int masterPort = getMasterPort();

      StringBuilder builder = new StringBuilder();
      builder.append(getMasterHost());

      // Port 80 is left implicit, giving "cloud.example"; other ports give "host:port", for
      // example "localhost:8080". No scheme is added.
      if (masterPort != 80)
      {
    	  builder.append(":");
    	  builder.append(masterPort);
      }
      return builder.toString();
   }
}
