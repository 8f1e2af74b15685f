/*
 * Mutable holder that pairs an int index, given at construction, with an Object value that stays
 * null until set.
 */
package app.common.holder;

public class IndexedValueHolder {
  public Object value;
  public int index;

  public IndexedValueHolder(int index) {
    this.index = index;
  }

  public Object getValue() {
    return value;
  }

  public void setValue(Object value) {
    this.value = value;
  }
}
