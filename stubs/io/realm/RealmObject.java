// Replacement for io.realm (not served; Realm's native database cannot load on the JVM): the empty
// base class of stored model objects.
package io.realm;

public abstract class RealmObject {
}
