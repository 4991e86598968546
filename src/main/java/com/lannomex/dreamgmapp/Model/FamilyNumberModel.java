/*
 * Holds a numbers string and a flag string. They are set through the two-argument constructor and
 * read back through getters only.
 */
package com.lannomex.dreamgmapp.Model;

public class FamilyNumberModel {

    String numbers;
    String flag;

    public FamilyNumberModel() {
    }

    public FamilyNumberModel(String numbers, String flag) {
        this.numbers = numbers;
        this.flag = flag;
    }

    public String getNumbers() {
        return numbers;
    }

    public String getFlag() {
        return flag;
    }
}
