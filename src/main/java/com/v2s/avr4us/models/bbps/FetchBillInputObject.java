/*
 * Gathers key/value pairs for a bill fetch in the order they are added. addObject appends to the
 * same list that getFetchBillInputObjects hands out, so changes made through either one reach that
 * list. InputObject is an inner class, so each pair is created from an enclosing instance, as in
 * holder.new InputObject().
 */
package com.v2s.avr4us.models.bbps;

import java.util.ArrayList;
import java.util.List;

/**
 * The inputs entered for a bill fetch. Jackson writes the list as [{"key": ..., "value": ...}, ...].
 */
public class FetchBillInputObject {

    private List<InputObject> fetchBillInputObjects = new ArrayList<>();

    public List<InputObject> getFetchBillInputObjects() {
        return fetchBillInputObjects;
    }

    public void addObject(InputObject inputObject) {
        fetchBillInputObjects.add(inputObject);
    }

    public class InputObject {

        private String key;
        private String value;

        public String getKey() {
            return key;
        }

        public void setKey(String key) {
            this.key = key;
        }

        public String getValue() {
            return value;
        }

        public void setValue(String value) {
            this.value = value;
        }
    }
}
