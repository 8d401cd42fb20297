// Stand-in for Android-PickerView (com.bigkoo.pickerview), written from this app's calls; not the library's code.
package com.bigkoo.pickerview.view;

import android.view.View;
import android.widget.NumberPicker;

import com.bigkoo.pickerview.configure.PickerOptions;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** One to three linked wheels: the second column lists items2[first], the third items3[first][second]. */
public class OptionsPickerView<T> extends BasePickerView {
    private final NumberPicker wheel1, wheel2, wheel3;
    private List<? extends T> items1 = Collections.emptyList();
    private List<? extends List<? extends T>> items2;
    private List<? extends List<? extends List<? extends T>>> items3;

    public OptionsPickerView(PickerOptions options) {
        super(options);
        wheel1 = addWheel();
        wheel2 = addWheel();
        wheel3 = addWheel();
        wheel1.setOnValueChangedListener((p, oldVal, newVal) -> {
            refreshLinked(options.restoreItem ? 0 : wheel2.getValue(), options.restoreItem ? 0 : wheel3.getValue());
            changed();
        });
        wheel2.setOnValueChangedListener((p, oldVal, newVal) -> {
            if (items3 != null) fill(wheel3, at(at(items3, wheel1.getValue()), newVal), options.restoreItem ? 0 : wheel3.getValue());
            changed();
        });
        wheel3.setOnValueChangedListener((p, oldVal, newVal) -> changed());
    }

    public void setPicker(List<? extends T> options1Items) {
        setPicker(options1Items, null, null);
    }

    public void setPicker(List<? extends T> options1Items, List<? extends List<? extends T>> options2Items) {
        setPicker(options1Items, options2Items, null);
    }

    public void setPicker(List<? extends T> options1Items, List<? extends List<? extends T>> options2Items,
                          List<? extends List<? extends List<? extends T>>> options3Items) {
        items1 = options1Items == null ? Collections.<T>emptyList() : options1Items;
        items2 = options2Items;
        items3 = options3Items;
        wheel2.setVisibility(items2 == null ? View.GONE : View.VISIBLE);
        wheel3.setVisibility(items3 == null ? View.GONE : View.VISIBLE);
        fill(wheel1, items1, options.option1);
        refreshLinked(options.option2, options.option3);
    }

    private void refreshLinked(int select2, int select3) {
        if (items2 != null) fill(wheel2, at(items2, wheel1.getValue()), select2);
        if (items3 != null) fill(wheel3, at(at(items3, wheel1.getValue()), wheel2.getValue()), select3);
    }

    /** lists[index], or an empty list when there is none. */
    private static List<?> at(List<?> lists, int index) {
        Object item = index >= 0 && index < lists.size() ? lists.get(index) : null;
        return item instanceof List ? (List<?>) item : Collections.emptyList();
    }

    private static void fill(NumberPicker wheel, List<?> items, int select) {
        List<String> texts = new ArrayList<>();
        // Items are shown by String.valueOf, so their toString; the library shows
        // getPickerViewText() for items that implement its IPickerViewData, so such items read
        // differently here.
        for (Object item : items) texts.add(String.valueOf(item));
        if (texts.isEmpty()) texts.add("");
        wheel.setDisplayedValues(null);
        wheel.setMinValue(0);
        wheel.setMaxValue(texts.size() - 1);
        wheel.setDisplayedValues(texts.toArray(new String[0]));
        wheel.setValue(Math.max(0, Math.min(select, texts.size() - 1)));
    }

    private int[] selection() {
        return new int[]{wheel1.getValue(), items2 != null ? wheel2.getValue() : 0, items3 != null ? wheel3.getValue() : 0};
    }

    private void changed() {
        int[] s = selection();
        if (options.optionsSelectChangeListener != null) options.optionsSelectChangeListener.onOptionsSelectChanged(s[0], s[1], s[2]);
    }

    @Override
    protected void onSubmit(View submitView) {
        int[] s = selection();
        if (options.optionsSelectListener != null) options.optionsSelectListener.onOptionsSelect(s[0], s[1], s[2], submitView);
    }
}
