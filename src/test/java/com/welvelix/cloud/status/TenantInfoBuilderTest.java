/*
 * Checks TenantInfoBuilder: building a full info, rejecting missing or invalid values, keeping the
 * database alias consistent, and updating an existing info with an exception or an access time.
 */
package com.welvelix.cloud.status;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.HashMap;
import java.util.Map;

import org.junit.jupiter.api.Test;

class TenantInfoBuilderTest {

  /**
   * Alias "db1" is the value later compared against an explicit dbAlias.
   */
  private final DatabaseInfo db = new DatabaseInfo("db1", "sa", "jdbc:db://localhost/acme");

  @Test
  void buildsFullInfoTakingTheDbAliasAndCopyingOptionalData() {
    Map<String, String> optional = new HashMap<>(Map.of("plan", "enterprise"));
    // dbAlias is never called here, so the alias must come from the DatabaseInfo.
    TenantInfo info = TenantInfoBuilder.online("acme").adminName("Jane Doe").adminMail("admin@mail.example")
        .as("as1").templateId("enterprise-4.0").tenantResurcesZipFileName("files.zip").lastAccessTime(5)
        .stopTime(6).dbName("acme_db").db(db).optional(optional).stoppable().info();
    // The info keeps "enterprise" after this change, so the builder holds its own copy of the
    // optional map.
    optional.put("plan", "free");
    assertEquals(TenantState.ONLINE, info.getState());
    assertEquals("acme", info.getTenantName());
    assertEquals("db1", info.getDbAlias());
    assertEquals(new DatabaseInfo("db1", "sa", "jdbc:db://localhost/acme"), info.getDatabaseInfo());
    assertEquals(Map.of("plan", "enterprise"), info.getOptionalData());
    assertTrue(info.isStoppable());
  }

  @Test
  void rejectsMissingAndInvalidValues() {
    // A name of only whitespace is refused as soon as the builder is created.
    assertThrows(IllegalArgumentException.class, () -> TenantInfoBuilder.online(" "));
    // A null state is accepted at first and only fails when info() is called.
    assertThrows(NullPointerException.class, () -> TenantInfoBuilder.tenant("acme", null).info());
    // A last access time of 0 is refused.
    assertThrows(IllegalArgumentException.class, () -> TenantInfoBuilder.online("acme").lastAccessTime(0));
    // An empty optional map is refused.
    assertThrows(IllegalArgumentException.class, () -> TenantInfoBuilder.online("acme").optional(Map.of()));
    assertThrows(IllegalArgumentException.class,
        () -> TenantInfoBuilder.online("acme").db(new DatabaseInfo("db1", "", "jdbc:db://localhost/acme")));
  }

  @Test
  void databaseAliasMustMatchASetOne() {
    // dbAlias "db1" matches the alias of db, so the two agree.
    assertEquals(db, TenantInfoBuilder.online("acme").dbAlias("db1").db(db).info().getDatabaseInfo());
    // "db2" differs from db's "db1", so setting the database is refused.
    assertThrows(IllegalArgumentException.class, () -> TenantInfoBuilder.online("acme").dbAlias("db2").db(db));
  }

  @Test
  void exceptionAndAccessUpdateAnExistingInfo() {
    TenantInfo info = TenantInfoBuilder.tenant("acme", TenantState.CREATION_FAIL).info();
    TenantInfoBuilder.withException(info, new IllegalStateException());
    // An exception without a message falls back to its class name, and the stack trace starts with
    // that name.
    assertEquals("java.lang.IllegalStateException", info.getExceptionMessage());
    assertTrue(info.getExceptionStackTrace().startsWith("java.lang.IllegalStateException"));
    TenantInfoBuilder.withException(info, new RuntimeException("Connection timeout"));
    // A second call replaces the earlier message with the new exception's text.
    assertEquals("Connection timeout", info.getExceptionMessage());
    long before = System.currentTimeMillis();
    TenantInfoBuilder.accessNow(info);
    // accessNow stamps the current time in milliseconds, so the value is at least the time read
    // just before.
    assertTrue(info.getLastAccessTime() >= before);
  }
}
