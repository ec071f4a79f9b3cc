// Replacement for io.realm (not served): a snapshot list of query results that can delete its
// objects from the store.
package io.realm;

import java.util.ArrayList;
import java.util.List;

public class RealmResults<E extends RealmObject> extends ArrayList<E> {

    RealmResults(List<E> items) {
        super(items);
    }

    public boolean deleteAllFromRealm() {
        boolean removed = Realm.delete(this);
        clear();
        return removed;
    }
}
