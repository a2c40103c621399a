// Stand-in for Realm's ordered collection type: a list of model objects.
package io.realm;

import java.util.List;

public interface OrderedRealmCollection<E> extends List<E> {
}
