// Stand-in for the Android-PickerView library (com.bigkoo.pickerview): a small working
// replacement, not the library itself.
package com.bigkoo.pickerview.model;

/**
 * An option that supplies its own label to the picker.
 */
public interface IPickerViewData {

    String getPickerViewText();
}
