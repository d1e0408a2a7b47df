/*
 * Plain holder for one answer record with an id, selected text, a selected flag, a question type
 * and a string n, each with a getter and setter; the no-argument constructor leaves the strings
 * null and isselect false.
 */
package com.example.hongxinxc.record;

public class RecordUseranswer {
    String ID;
    String select;
    boolean isselect;
    String questiontype;
    String n;

    public String getQuestiontype() {
        return questiontype;
    }

    public void setQuestiontype(String questiontype) {
        this.questiontype = questiontype;
    }

    public String getN() {
        return n;
    }

    public void setN(String n) {
        this.n = n;
    }

    public RecordUseranswer(){}

    public void setID(String iD) {
        ID = iD;
    }

    public void setSelect(String select) {
        this.select = select;
    }

    public void setIsselect(boolean isselect) {
        this.isselect = isselect;
    }

    public String getID() {
        return ID;
    }

    public String getSelect() {
        return select;
    }

    public boolean isIsselect() {
        return isselect;
    }


}
