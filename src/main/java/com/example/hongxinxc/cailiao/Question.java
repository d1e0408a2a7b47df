/*
 * Plain data holder for one question: its text, answer, description and id, four options A to D,
 * an image flag with an image source, and a favorite id. The nine-argument constructor fills every
 * text field except imgsrc and leaves hasimage false. The no-argument constructor leaves all
 * fields at their defaults, to be filled through the setters. The fields are package-visible, so
 * code in the same package can also read or write them directly without the accessors.
 */
package com.example.hongxinxc.cailiao;

public class Question {
    String question;
    String questionanswer;
    String questiondescribe;
    String questionid;
    String questionselectA,questionselectB,questionselectC,questionselectD;
    /**
     * Neither constructor sets this, so it stays false until setHasimage is called, whatever
     * imgsrc holds.
     */
    boolean hasimage;
    String imgsrc;
    /**
     * Stored as given, with no check here; empty or null strings are kept unchanged.
     */
    String favorid;

    /**
     * The argument order differs from the field order: favorid comes first, before question, so
     * callers must pass the values in this order and not in declaration order.
     */
    public Question(String favorid, String question, String questionanswer, String questiondescribe, String questionid, String questionselectA, String questionselectB, String questionselectC, String questionselectD){
        this.favorid = favorid;
        this.question=question;
        this.questionanswer=questionanswer;
        this.questiondescribe=questiondescribe;
        this.questionid=questionid;
        this.questionselectA=questionselectA;
        this.questionselectB=questionselectB;
        this.questionselectC=questionselectC;
        this.questionselectD=questionselectD;
    }
    public Question(){}

    public String getFavorid() {
        return favorid;
    }

    public void setFavorid(String favorid) {
        this.favorid = favorid;
    }

    public String getQuestion() {
        return question;
    }

    public void setQuestion(String question) {
        this.question = question;
    }

    public String getQuestionanswer() {
        return questionanswer;
    }

    public void setQuestionanswer(String questionanswer) {
        this.questionanswer = questionanswer;
    }

    public String getQuestiondescribe() {
        return questiondescribe;
    }

    public void setQuestiondescribe(String questiondescribe) {
        this.questiondescribe = questiondescribe;
    }

    public String getQuestionid() {
        return questionid;
    }

    public void setQuestionid(String questionid) {
        this.questionid = questionid;
    }

    public String getQuestionselectA() {
        return questionselectA;
    }

    public void setQuestionselectA(String questionselectA) {
        this.questionselectA = questionselectA;
    }

    public String getQuestionselectB() {
        return questionselectB;
    }

    public void setQuestionselectB(String questionselectB) {
        this.questionselectB = questionselectB;
    }

    public String getQuestionselectC() {
        return questionselectC;
    }

    public void setQuestionselectC(String questionselectC) {
        this.questionselectC = questionselectC;
    }

    public String getQuestionselectD() {
        return questionselectD;
    }

    public void setQuestionselectD(String questionselectD) {
        this.questionselectD = questionselectD;
    }
    public boolean isHasimage() {
        return hasimage;
    }

    public void setHasimage(boolean hasimage) {
        this.hasimage = hasimage;
    }

    public String getImgsrc() {
        return imgsrc;
    }

    public void setImgsrc(String imgsrc) {
        this.imgsrc = imgsrc;
    }
}
