/*
 * Adds an ordered insert and removing iterators to CopyOnWriteArrayList. addReversedOrder is
 * synchronized, so two of its calls cannot both scan the same old contents and insert at stale
 * indexes. The descending order holds only for elements added through addReversedOrder. Iterators
 * walk the snapshot taken when they were made, and their remove changes the live list without
 * changing that snapshot.
 */
package com.netease.cm.core.utils;

import java.util.Iterator;
import java.util.ListIterator;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Copy-on-write list kept in order. Its iterators walk a snapshot, and their remove() takes the
 * current element out of the list itself.
 */
public class SortedCopyOnWriteArrayList<T extends Comparable<? super T>> extends CopyOnWriteArrayList<T> {

    /**
     * Inserts so the list stays in descending order; an element goes after those equal to it.
     */
    public synchronized void addReversedOrder(T element) {
        int index = 0;
        int size = size();
        // Skips every element greater than or equal to the new one. Inserting 5 into [9,5,3] stops
        // at index 2, giving [9,5,5,3].
        while (index < size && get(index).compareTo(element) >= 0) {
            index++;
        }
        add(index, element);
    }

    @Override
    public Iterator<T> iterator() {
        return listIterator();
    }

    @Override
    public ListIterator<T> listIterator() {
        // Wraps the snapshot iterator, whose own remove throws UnsupportedOperationException.
        return new RemovingIterator(super.listIterator());
    }

    private class RemovingIterator implements ListIterator<T> {
        private final ListIterator<T> snapshot;
        private T last;

        RemovingIterator(ListIterator<T> snapshot) {
            this.snapshot = snapshot;
        }

        @Override
        public boolean hasNext() {
            return snapshot.hasNext();
        }

        @Override
        public T next() {
            last = snapshot.next();
            return last;
        }

        @Override
        public boolean hasPrevious() {
            return snapshot.hasPrevious();
        }

        @Override
        public T previous() {
            last = snapshot.previous();
            return last;
        }

        @Override
        public int nextIndex() {
            return snapshot.nextIndex();
        }

        @Override
        public int previousIndex() {
            return snapshot.previousIndex();
        }

        @Override
        public void remove() {
            // remove needs a preceding next or previous and works once per step, as the
            // ListIterator contract requires.
            if (last == null) {
                throw new IllegalStateException();
            }
            // Removes the first element equal to last from the live list; the snapshot being
            // walked is unchanged, so iteration continues over the old contents.
            SortedCopyOnWriteArrayList.this.remove(last);
            last = null;
        }

        @Override
        public void set(T t) {
            throw new UnsupportedOperationException();
        }

        @Override
        public void add(T t) {
            throw new UnsupportedOperationException();
        }
    }
}
