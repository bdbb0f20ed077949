/*
 * Servlet filter that stores the current tenant name in the SLF4J MDC under currentTenant while
 * the rest of the filter chain handles the request.
 */
package com.welvelix.cloud.log;

import com.welvelix.cloud.determinant.TenantDeterminant;
import com.welvelix.cloud.determinant.TenantDeterminatFactory;

import java.io.IOException;

import javax.servlet.Filter;
import javax.servlet.FilterChain;
import javax.servlet.FilterConfig;
import javax.servlet.ServletException;
import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;

import org.slf4j.MDC;

public class LogbackLoggingFilter implements Filter
{
   @Override
   public void destroy()
   {
   }

   @Override
   public void doFilter(ServletRequest request, ServletResponse response, FilterChain chain) throws IOException,
            ServletException
   {
      try
      {
         TenantDeterminant tenantDeterminant = TenantDeterminatFactory.getTenantDeterminant();
         // A null determinant only skips the MDC entry, and the request still runs.
         if (tenantDeterminant != null) {
           MDC.put("currentTenant", tenantDeterminant.getCurrentTenantName());
         }
          
         chain.doFilter(request, response);
      }
      finally
      {
         // Runs even if the chain throws, so a reused thread does not keep this request's tenant.
         MDC.remove("currentTenant");
      }
   }

   @Override
   public void init(FilterConfig filterConfig) throws ServletException
   {
   }
}
