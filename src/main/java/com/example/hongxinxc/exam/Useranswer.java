/*
 * Holds one question's entry: a number string, question type, id, chosen option and a boolean
 * flag, each through plain accessors. With no constructor, the strings start null and the flag
 * starts false.
 */
package com.example.hongxinxc.exam;

public class  Useranswer {
     String n;
    String questiontype;
    String ID;
    String select;
    boolean isselect;//是打钩还是打叉

    public void setID(String ID) {
        this.ID = ID;
    }

    public void setSelect(String select) {
        this.select = select;
    }

    public void setIsselect(boolean isselect) {
        this.isselect = isselect;
    }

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

    public String getID() {
        return ID;
    }

    public String getSelect() {
        return select;
    }

    /**
     * Named by adding the boolean "is" prefix to the field name isselect.
     */
    public boolean isIsselect() {
        return isselect;
    }
}
