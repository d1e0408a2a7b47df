/*
 * Turns an exam-history JSON reply into per-category arrays for display. The constructor reads
 * returnHistory.questions, keeps the text of its single, multiply, judge and answer lists in
 * static fields, stores each list's count as a string and sizes the matching RecordIsselect array.
 * jsonsingle, jsondx, jsonpd and jsonwd each re-parse one kept list into parallel String arrays,
 * so the constructor must run first. All four clear and return the same static map, so the next
 * call overwrites a result; jsonsingle also fills srcmap with image sources.
 */
package com.example.hongxinxc.record;

import android.util.Log;

import com.example.hongxinxc.jsonString;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RecordJsonExam {

    /**
     * Shared result of the four parse methods: keys such as "ti", "A" to "D", "answer" and
     * "questionid" map to arrays indexed by question position, all of one length per call.
     */
    static Map<String, String[]> map = new HashMap<String, String[]>();
    /**
     * Image source strings from jsonsingle, keyed by question id plus "T" for a question image,
     * "D" for a single option image, or "DA" to "DD" for four option images.
     */
    static Map<String,String> srcmap=new HashMap<String,String>();
    static String temp;
    static String single;
    static String multiply;
    static String judge;
    static String answer;

    /**
     * Counts of the four lists as decimal strings, set by the constructor; re() leaves them as
     * they are.
     */
    static String singlenumber;
    static String multiplynumber; static String judgenumber; static String answernumber;
    static String id;
    /**
     * Per-question "1"/"0" flags from jsonsingle: tihas marks an image in the question, daanhas
     * images in the options, and daanhasfour is "0" for exactly one option image and "1"
     * otherwise.
     */
    static private String[] tihas;
    static private String[] daanhas;
    static private String[] daanhasfour;


   /**
    * Empties both maps and blanks the kept list texts and id, so the parse methods have nothing to
    * read until the constructor runs again.
    */
   static void re()
   {
       map.clear();
       srcmap.clear();
       temp="";
       id="";
       tihas=null;
       daanhas=null;
       daanhasfour=null;
       single="";
       multiply="";
       judge="";
       answer="";
   }



    /**
     * A JSONException or encoding error is printed and swallowed, so the object is always built,
     * but fields set before the failure keep their new values and the rest keep old ones.
     */
    public RecordJsonExam(String s)
    {

        try {
            // Encodes the reply with the platform charset and decodes it as UTF-8 before parsing;
            // jsonsingle and jsondx repeat this round trip, jsonpd and jsonwd do not.
            JSONObject d=new JSONObject(new String(s.getBytes(),"UTF-8"));
            JSONObject q=d.getJSONObject("returnHistory").getJSONObject("questions");
            single=q.getString("single");
            //单选题型
            multiply=q.getString("multiply");
            judge=q.getString("judge");
            answer=q.getString("answer");
            JSONArray dd=q.getJSONArray("single");
            // A list counts as empty when it has no entries or its first entry's question is the
            // text "null"; the count is then "0" and redanxuan(0) leaves the old array in place.
            // Example: three entries give "3" and a boolean[3].
            if(dd.length()==0||dd.getJSONObject(0).getString("question").equals("null")) {
                RecordIsselect.redanxuan(0);
                singlenumber = "0";
            }
            else
            {
                singlenumber=Integer.toString(dd.length());
                RecordIsselect.redanxuan(Integer.parseInt(singlenumber));

            }
            JSONArray dd1=q.getJSONArray("multiply");

            if(dd1.length()==0||dd1.getJSONObject(0).getString("question").equals("null")) {
                multiplynumber = "0";
                RecordIsselect.redx(0);
            }
            else
            {
                multiplynumber=Integer.toString(dd1.length());
                RecordIsselect.redx(Integer.parseInt(multiplynumber));
            }
            JSONArray pdd=q.getJSONArray("judge");

            if(pdd.length()==0||pdd.getJSONObject(0).getString("question").equals("null") ) {
                judgenumber = "0";
                RecordIsselect.repd(0);
            }
            else
            {
                judgenumber=Integer.toString(pdd.length());
                RecordIsselect.repd(Integer.parseInt(judgenumber));
            }

            JSONArray wdd=q.getJSONArray("answer");


            if(wdd.length()==0||wdd.getJSONObject(0).getString("question").equals("null")) {
                answernumber = "0";
                RecordIsselect.rewd(0);
            }

            else
            {
                answernumber=Integer.toString(wdd.length());
                RecordIsselect.rewd(Integer.parseInt(answernumber));
            }

        } catch (JSONException e) {
            e.printStackTrace();
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }


    }





    public static Map<String,String> getsrcmap()
    {
        return srcmap;
    }


    /**
     * Builds the single-choice arrays from the kept single text. Each entry gets question text,
     * options, answer, ids, user answer and description, in one of three layouts: an image in the
     * question, images in the options, or plain text split into four options. It clears srcmap
     * too, unlike jsondx.
     */
    public static Map<String, String[]> jsonsingle ()
    {

        map.clear();
        srcmap.clear();
        try {
            JSONArray jj=new JSONArray(new String(single.getBytes(),"UTF-8"));
            String e[]=new String[jj.length()];
            String A[]=new String[jj.length()];
            String B[]=new String[jj.length()];
            String C[]=new String[jj.length()];
            String D[]=new String[jj.length()];
            String favorid[]=new String[jj.length()];
            String answer[]=new String[jj.length()];
            String questionid[]=new String[jj.length()];
            String useranswer[]=new String[jj.length()];
            tihas=new String[jj.length()];
            daanhas=new String[jj.length()];
            daanhasfour=new String[jj.length()];
            String questiondescribe[]=new String[jj.length()];
            // Runs i from 1 so the shown prefix starts at 1 while index i-1 fills the arrays; the
            // third entry becomes "3、" plus its text.
            for(int i=1;i<=jj.length();i++)
            {
                JSONObject jjj=jj.getJSONObject(i-1);
                System.out.println(jjj.toString());
                answer[i-1]=jjj.getString("questionanswer");
                questionid[i-1]=jjj.getString("questionid");
                questiondescribe[i-1]=jjj.getString("questiondescribe");
                favorid[i-1]=jjj.getString("favorid");
                useranswer[i-1]=jjj.getString("useranswer");
                // Takes the image layout when the whole entry's JSON, not one field, contains both
                // "img" and "src".
                if(jjj.toString().contains("img")&&jjj.toString().contains("src"))
                {

                    if(jjj.getString("question").contains("img")){

                        String s=jjj.getString("question").replace("&lt;p&gt;","");
                        tihas[i-1]="1";
                        // Keeps only the text before the first "</p>" as the question, then strips
                        // tags and turns the quote entities into double quotes.
                        String text[]= s.split("</p>");
                        e[i-1]=i+"、"+text[0].replace("<p>","").replace("</p>","").replace("<br />"," ").replace("<&ldquo>","\"").replace("&rdquo","\"");
                        // Takes the text between the first pair of double quotes after "src="; for
                        // <img src="a.png"/> the first split leaves "a.png"/>, the split on quotes
                        // gives ["", "a.png", "/>"], so src[1] is a.png.
                        String src[]=s.split("src=")[1].split("\"");
                        srcmap.put(questionid[i-1]+"T", src[1]);
                    }
                    else {
                        tihas[i-1]="0";
                        e[i-1]=i+"、"+ jjj.getString("question");
                    }

                    String questionselect=jjj.getString("questionselect");


                            if (questionselect.contains("img"))
                            {
                                // Counts "img" occurrences as split pieces minus one; exactly one
                                // means one image for all options, stored under "D".
                                if (questionselect.split("img").length - 1 == 1) {

                                    daanhasfour[i - 1] = "0";
                                    daanhas[i - 1] = "1";


                            // Uses piece 3 of the split on "&quot;". A shorter result throws
                            // ArrayIndexOutOfBoundsException, which is not caught here.
                            srcmap.put(questionid[i - 1] + "D", questionselect.split("&quot;")[3]);
                            // In image layouts the options hold only padded letter labels; no
                            // option text is kept.
                            A[i - 1] = "   A";
                            B[i - 1] = "   B";
                            C[i - 1] = "   C";
                            D[i - 1] = "   D";

                        } else {

                            // With any other count, four sources come from pieces 3, 9, 15 and 21
                            // of the split on "&quot;", six pieces apart; fewer than 22 pieces
                            // throws ArrayIndexOutOfBoundsException out of the method.
                            daanhasfour[i - 1] = "1";
                            daanhas[i - 1] = "1";
                            srcmap.put(questionid[i - 1] + "DA", questionselect.split("&quot;")[3]);
                            srcmap.put(questionid[i - 1] + "DB", questionselect.split("&quot;")[9]);
                            srcmap.put(questionid[i - 1] + "DC", questionselect.split("&quot;")[15]);
                            srcmap.put(questionid[i - 1] + "DD", questionselect.split("&quot;")[21]);
                            A[i - 1] = "   A";
                            B[i - 1] = "   B";
                            C[i - 1] = "   C";
                            D[i - 1] = "   D";
                        }

                    }
                    else
                    {
                        // Options without images while the entry still has an image: only
                        // "&lt;p&gt;" is removed here, and daanhasfour stays null for this entry.
                        String temp1=jjj.getString("questionselect").replace("&lt;p&gt;","");
                        Log.i("错题选项",temp1);
                        daanhas[i-1]="0";
                        // Options are separated by turning each "</p>" into "pass" and splitting
                        // on it. Fewer than four pieces leaves the later options null.
                        String temp3 = temp1.replace("</p>", "pass");
                        Log.i("错题选项1",temp3);
                        String[] temp2 =temp3.split("pass");
                        try {
                        A[i - 1] =temp2[0];
                        B[i - 1] = temp2[1];
                                C[i - 1] = temp2[2];
                                D[i - 1] = temp2[3];
                        }catch (Exception a1){
                            // Options read before the failure stay set, and all arrays are still
                            // put into the map below.
                            map.put("error",null);
                        }

                    }


                }else
                {

                    // Plain layout: tags and quote entities are stripped from the question, tihas
                    // and daanhas become "0", and daanhasfour stays null.
                    e[i-1]=i+"、"+jjj.getString("question").replace("<p>","").replace("</p>","").replace("<br />"," ").replace("<&ldquo>","\"").replace("&rdquo","\"");
                    String temp1=jjj.getString("questionselect").replace("<p>","");
                    String temp11=new String(temp1.getBytes(),"utf-8");
                    if(temp11.indexOf("<p>")!=-1)
                        System.out.println("////////////////**********************");
                    System.out.println(temp11+"555555555555555555");

                    String temp3 = temp11.replace("</p>", "pass");
                    String[] temp2 =temp3.split("pass");
                    tihas[i-1]="0";
                    daanhas[i-1]="0";
                    try {
                    A[i - 1] = jsonString.myString(temp2[0]);
                    B[i - 1] = jsonString.myString(temp2[1]);
                    C[i - 1] = jsonString.myString(temp2[2]);
                    D[i - 1] = jsonString.myString(temp2[3]);
                    }catch (Exception a1){
                        // Fewer than four pieces leaves the later options null.
                        map.put("error",null);
                    }

                }

            }
            // All arrays are put even when some entries failed, so missing options appear as null
            // elements rather than missing keys.
            map.put("ti", e);




            map.put("A", A);
            map.put("B",B);
            map.put("C", C);
            map.put("D", D);
            map.put("answer",answer);
            map.put("questionid",questionid);
            map.put("tihas",tihas);
            map.put("favorid",favorid);
            map.put("useranswer",useranswer);
            map.put("daanhas",daanhas);
            map.put("daanhasfour",daanhasfour);
            map.put("questiondescribe",questiondescribe);
        } catch (JSONException e) {
            // On a parse failure the cleared map is returned without these keys, while srcmap may
            // already hold entries from questions read before it.
            e.printStackTrace();
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return map;

    }



    /**
     * Builds multiple-choice arrays from the kept multiply text like the plain layout of
     * jsonsingle, with no image handling and without clearing srcmap; keys are ti, A to D, answer,
     * favorid, questionid and useranswer.
     */
    public static Map<String, String[]> jsondx ()
    {

        map.clear();
        try {
            JSONArray jj=new JSONArray(new String(multiply.getBytes(),"UTF-8"));
            String e[]=new String[jj.length()];
            String A[]=new String[jj.length()];
            String B[]=new String[jj.length()];
            String C[]=new String[jj.length()];
            String D[]=new String[jj.length()];
            String answer[]=new String[jj.length()];
            String favorid[]=new String[jj.length()];
            String questionid[]=new String[jj.length()];
            String useranswer[]=new String[jj.length()];
            for(int i=1;i<=jj.length();i++)
            {

                JSONObject jjj=jj.getJSONObject(i-1);
                favorid[i-1]=jjj.getString("favorid");
                e[i-1]=i+"、"+jsonString.myString(jjj.getString("question"));
                answer[i-1]=jjj.getString("questionanswer");
                useranswer[i-1]=jjj.getString("useranswer");
                questionid[i-1]=jjj.getString("questionid");
                String temp1=jjj.getString("questionselect").replace("<p>","");
                String temp11=new String(temp1.getBytes(),"UTF-8");
                System.out.println(temp11);
                String temp3 = temp11.replace("</p>", "pass");
                System.out.println(temp3);
                // split returns at least one element, so printing temp2[0] cannot throw; only the
                // option reads below can fail.
                String[] temp2 =temp3.split("pass");
                System.out.println(temp2[0]);
                System.out.println(temp2.length+"");
                try {
                A[i - 1] = jsonString.myString(temp2[0]);
                B[i - 1] = jsonString.myString(temp2[1]);
                C[i - 1] = jsonString.myString(temp2[2]);
                D[i - 1] = jsonString.myString(temp2[3]);
                }catch (Exception a1){
                    // Fewer than four pieces leaves the later options null.
                    map.put("error",null);
                }




            }
            map.put("ti", e);

            map.put("A", A);
            map.put("B",B);
            map.put("C", C);
            map.put("favorid",favorid);
            map.put("D", D);
            map.put("useranswer",useranswer);
            map.put("answer",answer);
            map.put("questionid",questionid);
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return map;

    }



    /**
     * Builds true/false arrays from the kept judge text; the map gets only ti, answer, favorid,
     * useranswer and questionid, with no options.
     */
    public static Map<String, String[]>jsonpd ()
    {

        map.clear();
        try {
            // The text is parsed directly without the byte round trip, and only JSONException is
            // caught.
            JSONArray jj=new JSONArray(judge);
            String e[]=new String[jj.length()];
            String answer[]=new String[jj.length()];
            String questionid[]=new String[jj.length()];
            String favorid[]=new String[jj.length()];
            String useranswer[]=new String[jj.length()];
            for(int i=1;i<=jj.length();i++)
            {
                JSONObject jjj=jj.getJSONObject(i-1);
                favorid[i-1]=jjj.getString("favorid");
                e[i-1]=i+"、"+jsonString.myString(jjj.getString("question"));
                answer[i-1]=jjj.getString("questionanswer");
                questionid[i-1]=jjj.getString("questionid");
                useranswer[i-1]=jjj.getString("useranswer");
                String temp1=jjj.getString("questionselect").replace("&lt;p&gt;","");
                System.out.println(temp1);
                String temp3 = temp1.replace("</P>", "pass");
                System.out.println(temp3);
                temp3.split("pass");


            }
            map.put("ti", e);
            map.put("answer",answer);
            map.put("favorid",favorid);
            map.put("useranswer",useranswer);

            map.put("questionid",questionid);





        } catch (JSONException e) {
            e.printStackTrace();
        }
        return map;

    }




    /**
     * Builds written-answer arrays from the kept answer text: ti, answer, favorid, questionid and
     * questiondescribe, with no user answer.
     */
    public static Map<String, String[]>jsonwd ()
    {

        map.clear();
        try {
            // answer here is still the static field holding the kept list text; the local array of
            // the same name is declared just below and shadows it from there on.
            JSONArray jj=new JSONArray(answer);
            String e[]=new String[jj.length()];
            String answer[]=new String[jj.length()];
            String questionid[]=new String[jj.length()];
            String favorid[]=new String[jj.length()];
            String questiondescribe[]=new String[jj.length()];
            for(int i=1;i<=jj.length();i++)
            {
                JSONObject jjj=jj.getJSONObject(i-1);
                favorid[i-1]=jjj.getString("favorid");
                e[i-1]=i+"、"+jsonString.myString(jjj.getString("question"));
                answer[i-1]=jjj.getString("questionanswer");




                questionid[i-1]=jjj.getString("questionid");
                questiondescribe[i-1]=jjj.getString("questiondescribe");



            }
            map.put("ti", e);
            map.put("answer",answer);
            map.put("favorid",favorid);
            map.put("questionid",questionid);
            map.put("questiondescribe",questiondescribe);


        } catch (JSONException e) {
            e.printStackTrace();
        }
        return map;

    }
}
