/*
 * Presents the keys of a SortedMap owned by a CollectionMultimap as a SortedSet. comparator, first
 * and last are delegated to the backing map. Each range method wraps the matching headMap, subMap
 * or tailMap view in a new SortedKeySet with the same multimap, so ranges stay live views rather
 * than copies.
 */
package unnamed;

import java.util.Comparator;
import java.util.SortedMap;
import java.util.SortedSet;

public class SortedKeySet extends MapKeySet implements SortedSet {
   public final CollectionMultimap multimap;

   public SortedKeySet(CollectionMultimap multimap, SortedMap backingMap) {
      super(multimap, backingMap);
      this.multimap = multimap;
   }

   /**
    * The constructor only accepts a SortedMap, so the cast holds for the map it stored.
    */
   public SortedMap sortedBackingMap() {
      return (SortedMap)this.map;
   }

   @Override
   public final Comparator comparator() {
      return this.sortedBackingMap().comparator();
   }

   /**
    * Throws NoSuchElementException when the backing map is empty, as SortedMap.firstKey does; last
    * behaves the same way.
    */
   @Override
   public final Object first() {
      return this.sortedBackingMap().firstKey();
   }

   @Override
   public SortedSet headSet(Object toElement) {
      // Excludes toElement itself, following headMap; subSet includes fromElement but not
      // toElement.
      return new SortedKeySet(this.multimap, this.sortedBackingMap().headMap(toElement));
   }

   @Override
   public final Object last() {
      return this.sortedBackingMap().lastKey();
   }

   @Override
   public SortedSet subSet(Object fromElement, Object toElement) {
      return new SortedKeySet(this.multimap, this.sortedBackingMap().subMap(fromElement, toElement));
   }

   @Override
   public SortedSet tailSet(Object fromElement) {
      return new SortedKeySet(this.multimap, this.sortedBackingMap().tailMap(fromElement));
   }
}
