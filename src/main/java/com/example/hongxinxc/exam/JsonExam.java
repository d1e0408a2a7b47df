/*
 * Parses an exam JSON document and turns each of its four sections into a map of parallel String
 * arrays indexed by question position. The constructor stores each section's raw JSON text and
 * declared count in static fields, sets Tojson.examtime and sizes the Isselect arrays. jsonsingle,
 * jsondx, jsonpd and jsonwd then re-parse that stored text, so the constructor must run first. All
 * four share one static map and clear it on entry, so a map returned earlier changes on the next
 * call. Parse failures are marked by an "error" key holding null, and re() wipes the parsed state
 * between exams.
 */
package com.example.hongxinxc.exam;

import com.example.hongxinxc.jsonString;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JsonExam {
   /**
    * Shared result of every json* method; it is returned directly, never copied.
    */
   static Map<String,String[]> map=new HashMap<>();
   /**
    * Image URLs keyed by question id plus a suffix: "T" for a stem image, "D" for a single option
    * image, "DA" to "DD" for one image per option. Only jsonsingle fills or clears it.
    */
   static Map<String,String> srcmap=new HashMap<>();
static String id;
/**
 * Id of the latest question whose options could not be split into four, plus a newline; each
 * failure overwrites it, and re() leaves it as is.
 */
static String errorid="";
/**
 * The declared counts (singlenumber and the rest) and errorid survive this reset.
 */
static void re(){map.clear();srcmap.clear();temp="";id="";tihas=null;daanhas=null;daanhasfour=null;single="";multiply="";judge="";answer="";}
   /**
    * Expects "examtime" and a "questions" object holding single, multiply, judge and answer, each
    * with a "questions" array and a "number" count.
    */
   public  JsonExam(String aq) {
       JSONObject j = null;
       try {
           // On Android, whose default charset is UTF-8, encoding and decoding as UTF-8 gives back
           // the same text.
           j = new JSONObject(new String(aq.getBytes(), "UTF-8"));
           JSONObject question = j.getJSONObject("questions");
           Tojson.examtime = j.getString("examtime");
           // getString on an object value returns its JSON text, which the matching json* method
           // parses again later.
           this.single = question.getString("single");
           this.singlenumber = question.getJSONObject("single").getString("number");
           this.multiply = question.getString("multiply");
           this.multiplynumber = question.getJSONObject("multiply").getString("number");
           // These assignments go through this but reach static fields, so every JsonExam instance
           // shares one set of section texts.
           this.judge = question.getString("judge");
           this.judgenumber = question.getJSONObject("judge").getString("number");
           this.answer = question.getString("answer");
           this.answernumber = question.getJSONObject("answer").getString("number");
           System.out.println(".....................................................".concat(this.answer));
           // Re-parsing each section here makes one without a "questions" array throw before the
           // sections after it are sized.
           JSONObject d = new JSONObject(this.single);
           JSONArray dd = d.getJSONArray("questions");
           // Flags are sized from the declared count, not the array length; a non-numeric count
           // throws NumberFormatException, which neither catch handles, so it escapes the
           // constructor.
           Isselect.redanxuan(Integer.parseInt(singlenumber));
           d = new JSONObject(this.multiply);
           System.out.println(d.toString() + "415646545645645645**********************");
           dd = d.getJSONArray("questions");
           Isselect.redx(Integer.parseInt(multiplynumber));
           d = new JSONObject(this.judge);
           dd = d.getJSONArray("questions");
           Isselect.repd(Integer.parseInt(judgenumber));
           d = new JSONObject(this.answer);
           dd = d.getJSONArray("questions");
           Isselect.rewd(Integer.parseInt(answernumber));

       } catch (JSONException e) {
           e.printStackTrace();
       } catch (UnsupportedEncodingException e) {
           e.printStackTrace();
       }
   }
   static String single, multiply, judge, answer, singlenumber, multiplynumber, judgenumber, answernumber;
   static String temp;

    /**
     * Returns the live map, which reflects the latest jsonsingle call.
     */
    public static Map<String, String> getsrcmap() {
        return srcmap;
    }
/**
 * Per-question flags, "1" or "0": tihas marks an image in the stem, daanhas an image among the
 * options, daanhasfour one image per option.
 */
private static String[] tihas;
private  static String[] daanhas;
    private static  String[] daanhasfour;
   /**
    * Builds the single-choice section: numbered stems, four options, or "   A" to "   D" labels
    * when the options are images, plus answers, ids, favorite ids, descriptions and the three
    * image flags, with image URLs written to srcmap.
    */
   public static Map<String,String[]> jsonsingle(){
            String[] ti;
            // Clearing both maps drops URLs and arrays left over from an earlier call or exam.
            map.clear();
            srcmap.clear();
            try {
               JSONObject j=new JSONObject(single);
                JSONArray jj = j.getJSONArray("questions");
        // Sized from the actual array length, which can differ from the declared number used for
        // Isselect.
        ti = new String[jj.length()];
                String[] A = new String[jj.length()];
                String[] B = new String[jj.length()];
                String[] C = new String[jj.length()];
                String[] D = new String[jj.length()];
                String[] favorid=new String[jj.length()];
                String[] answer=new String[jj.length()];
                String[] questionid=new String[jj.length()];
                // New arrays replace the static ones, so the map from an earlier call keeps its
                // own flag arrays.
                tihas=new String[jj.length()];
                daanhas=new String[jj.length()];
                daanhasfour=new String[jj.length()];
       String[] questiondescribe=new String[jj.length()];
                // i is 1-based for the display prefix and i-1 indexes the arrays. For example, the
                // third question gives ti[2] = "3、" + its text.
                for (int i = 1; i <= jj.length(); i++) {
                    JSONObject jjj = jj.getJSONObject(i - 1);
                    System.out.println(jjj.toString());
                    System.out.println(i);
                    answer[i-1]=jjj.getString("questionanswer");
                    questionid[i-1]=jjj.getString("questionid");
                    questiondescribe[i-1]=jjj.getString("questiondescribe");


                    favorid[i-1]=jjj.getString("favorid");
                    // The whole object is searched, so an image in either the stem or the options
                    // takes this branch; the two are then checked separately.
                    if(jjj.toString().contains("img") && jjj.toString().contains("src")){

                        if (jjj.getString("question").contains("img") && jjj.getString("question").contains("src=")){
                            // Stripping "<p>" and splitting on "</p>" keeps only the first
                            // paragraph as display text, so for "<p>Text</p><p><img …></p>" the
                            // first question shows "1、Text".
                            String a=jjj.getString("question").replace("<p>","");
                            tihas[i-1]="1";

                            String temp[]=a.split("</p>");
                            ti[i-1]=i+"、"+temp[0].replace("<p>","").replace("</p>","").replace("&amp;","&").replace("&quot;","\"").replace("&mdash;","-").replace("<br />"," ").replace("&lrdquo;","“").replace("&rdquo;","”");
                            // The URL is the text between the first pair of quotes after "src=".
                            // For src="x.png" …, bb is ["", "x.png", …].
                            String b[]=a.split("src=");
                            String bb[]=b[1].split("\"");
                            srcmap.put(questionid[i-1]+"T",bb[1]);
                        }
                        else {
                            // The image is only in the options, so the stem is shown as given,
                            // without tag or entity replacement.
                            tihas[i-1]="0";

                          ti[i-1] = i + "、" + jjj.getString("question");
                        }
                        String questionselect=jjj.getString("questionselect");
                       if (questionselect.contains("img")) {
                           // imgParts.length-1 counts "img" occurrences, except that split drops
                           // trailing empty pieces. More than one occurrence is read as one image
                           // per option.
                           String[] imgParts=questionselect.split("img");
                           if (imgParts.length-1!=1){  // an image for each option
                               daanhasfour[i-1]="1";
                               daanhas[i-1] = "1";
                               // URLs are read at fixed &quot;-split positions 3, 9, 15 and 21,
                               // six pieces apart. Each option's markup must therefore hold the
                               // same number of escaped quotes; with fewer pieces (two or three
                               // images) the question counts as one that could not be built.
                               srcmap.put(questionid[i-1]+"DA",questionselect.split("&quot;")[3]);
                               srcmap.put(questionid[i-1]+"DB",questionselect.split("&quot;")[9]);
                               srcmap.put(questionid[i-1]+"DC",questionselect.split("&quot;")[15]);
                               srcmap.put(questionid[i-1]+"DD",questionselect.split("&quot;")[21]);
                               // Image options show padded letter labels in place of text.
                               A[i - 1] = "   A";
                               B[i - 1] = "   B";
                               C[i - 1] = "   C";
                               D[i - 1] = "   D";
                           }
                           else {
                               daanhasfour[i-1]="0";
                               daanhas[i-1] = "1";
                               // The single-image case splits on plain quotes, not &quot;, and
                               // takes the fourth piece.
                               srcmap.put(questionid[i-1]+"D",questionselect.split("\"")[3]);
                               A[i - 1] = "   A";
                               B[i - 1] = "   B";
                               C[i - 1] = "   C";
                               D[i - 1] = "   D";
                           }

                        }
                       else{
                           // Removing "<p>" and turning "</p>" into "pass" before splitting yields
                           // "<p>a</p><p>b</p><p>c</p><p>d</p>" → ["a","b","c","d"]; these options
                           // are stored without jsonString.myString.
                           String temp=jjj.getString("questionselect").replace("<p>","");
                           daanhas[i-1] = "0";
                           String a=temp.replace("</p>","pass");
                           String[] bb=a.split("pass");

                           // With fewer than four pieces, options before the missing one are kept,
                           // later ones stay null, and the loop goes on to the next question.
                           try {

                               A[i - 1] =bb[0];
                               B[i - 1] = bb[1];
                               C[i - 1] = bb[2];
                               D[i - 1] =bb[3];

                           }
                           catch (Exception a1){
                               // HashMap accepts the null value, so the flag is the key's
                               // presence; get returns null either way, so test it with
                               // containsKey.
                               map.put("error",null);
                               errorid=jjj.getString("questionid")+"\n";

                           }


                        }
                    }
                 else{
                        // With no image at all, the stem has paragraph tags and common entities
                        // replaced, and the options go through jsonString.myString.
                        ti[i - 1] = i + "、" + jjj.getString("question").replace("<p>","").replace("</p>","")
                                .replace("&amp;","&").replace("&quot;","\"").replace("<br />"," ").replace("&ldquo","“").replace("&mdash;","-").replace("&rdquo","”");
                        String temp=jjj.getString("questionselect").replace("<p>","");

                        String a=new String(temp.getBytes(),"utf-8");
                        if(a.indexOf("<p>")!=-1) System.out.println("////////////////**********************");
                        System.out.println(a+"555555555555555555");
                        a=a.replace("</p>","pass");
                        String[] bb=a.split("pass");

                       // daanhasfour is not set in this branch or the text-option branch, so it
                       // stays null for questions without option images.
                       tihas[i-1]="0";
                        daanhas[i-1]="0";
                        System.out.println("id:"+jjj.getString("questionid"));
 try {


     A[i - 1] = jsonString.myString(bb[0]);
     B[i - 1] = jsonString.myString(bb[1]);
     C[i - 1] = jsonString.myString(bb[2]);
     D[i - 1] = jsonString.myString(bb[3]);

 }
 catch (Exception a1){
     map.put("error",null);
     errorid=jjj.getString("questionid")+"\n";

 }

                    }

                }
                    // Reached only if the loop completes; a JSON or index failure skips every put
                    // below, leaving just the error key.
                    map.put("ti",ti);
                    map.put("A",A);
                    map.put("B",B);
                    map.put("C",C);
                    map.put("D",D);
                map.put("answer",answer);
                map.put("questionid",questionid);
                map.put("tihas",tihas);
                map.put("favorid",favorid);
                map.put("daanhas",daanhas);
                map.put("daanhasfour",daanhasfour);
               map.put("questiondescribe",questiondescribe);
            } catch (JSONException | IndexOutOfBoundsException e1) {
                e1.printStackTrace();
                map.put("error",null);

                return map;
            } catch (UnsupportedEncodingException e1) {
                e1.printStackTrace();
            }




        return map;
    }
    /**
     * Builds the multiple-choice section from the stored multiply text: numbered stems and four
     * options through jsonString.myString, plus answers, ids and favorite ids. It clears map but
     * not srcmap and does not look for images.
     */
    public static Map<String,String[]> jsondx(){
            String[]  ti;
            map.clear();
            try {
               JSONObject j=new JSONObject(multiply);
                JSONArray jj = j.getJSONArray("questions");
                ti = new String[jj.length()];
                String[] A = new String[jj.length()];
                String[] B = new String[jj.length()];
                String[] C = new String[jj.length()];
                String[] D = new String[jj.length()];
                String[] answer=new String[jj.length()];
                String[] favorid=new String[jj.length()];
                String[] questionid=new String[jj.length()];
                for (int i = 1; i <= jj.length(); i++) {
                    JSONObject jjj = jj.getJSONObject(i - 1);
                    favorid[i-1]=jjj.getString("favorid");
                    ti[i-1]=i+"、"+jsonString.myString(jjj.getString("question"));
                    answer[i-1]=jjj.getString("questionanswer");
                    questionid[i-1]=jjj.getString("questionid");

                    // Same "<p>" and "pass" splitting as the single-choice text options.
                    String temp=jjj.getString("questionselect").replace("<p>","");
                    String aa=new String(temp.getBytes(),"UTF-8");
                     System.out.println(aa);
                    String aaa=aa.replace("</p>","pass");
                     System.out.println(aaa);
                    String[] options=aaa.split("pass");
                    System.out.println(options[0]);
                    System.out.println(jjj.getString("questionid")+"id");
                    System.out.println(""+options.length);

                    try {


                        A[i - 1] = jsonString.myString(options[0]);
                        B[i - 1] = jsonString.myString(options[1]);
                        C[i - 1] = jsonString.myString(options[2]);
                        D[i - 1] = jsonString.myString(options[3]);

                    }
                    catch (Exception a1){
                        map.put("error",null);
                            errorid=jjj.getString("questionid")+"\n";
                    }

                }
                map.put("ti",ti);
                map.put("A",A);
                map.put("B",B);
                map.put("C",C);
                map.put("favorid",favorid);
                map.put("D",D);
                map.put("answer",answer);
                map.put("questionid",questionid);
            } catch (JSONException e1) {
                e1.printStackTrace();
                map.put("error",null);
                return map;
            } catch (UnsupportedEncodingException e1) {
                e1.printStackTrace();
            }
        return map;
    }
    /**
     * Judge options are matched in escaped form (&lt;p&gt;), unlike the other sections. The map
     * holds no option keys.
     */
    public static Map<String,String[]> jsonpd(){
        String[] ti;
        map.clear();
        try {
            JSONObject j=new JSONObject(judge);
            JSONArray jj = j.getJSONArray("questions");
            ti = new String[jj.length()];
            String[] answer=new String[jj.length()];
            String[] questionid=new String[jj.length()];
            String[] favorid=new String[jj.length()];
            for (int i = 1; i <= jj.length(); i++) {
                JSONObject jjj = jj.getJSONObject(i - 1);
                favorid[i-1]=jjj.getString("favorid");
                // Numbering restarts per section, so the first judge question is "1、" however many
                // single-choice questions came before.
                ti[i-1]=i+"、"+jsonString.myString(jjj.getString("question"));
                answer[i-1]=jjj.getString("questionanswer");
                questionid[i-1]=jjj.getString("questionid");
                String temp=jjj.getString("questionselect").replace("&lt;p&gt;","");
                System.out.println(temp);
                String aa=temp.replace("&lt;/p&gt;","pass");
                System.out.println(aa);
                String[] options=aa.split("pass");
            }
            map.put("ti",ti);
            map.put("answer",answer);
            map.put("favorid",favorid);
            map.put("questionid",questionid);
        } catch (JSONException e1) {
            e1.printStackTrace();
            map.put("error",null);
            return map;
        }
        return map;
    }
    public static Map<String,String[]> jsonwd(){
        String[] ti;
        map.clear();
        try {
            // Here answer still names the static section text; the local array declared below
            // shadows it from then on.
            JSONObject j=new JSONObject(answer);
            JSONArray jj = j.getJSONArray("questions");
            ti = new String[jj.length()];
            String[] answer=new String[jj.length()];
            String[] questionid=new String[jj.length()];
         String[] favorid=new String[jj.length()];
         String[] questiondescribe=new String[jj.length()];
            // The section-level score is wrapped in a one-element array to fit the map's String[]
            // values; if it is missing, JSONException is thrown before any question is read.
            String[] score = new String[]{j.getString("score")};
            for (int i = 1; i <= jj.length(); i++) {
                JSONObject jjj = jj.getJSONObject(i - 1);
                favorid[i-1]=jjj.getString("favorid");
                ti[i-1]=i+"、"+jsonString.myString(jjj.getString("question"));
                answer[i-1]=jjj.getString("questionanswer");
                questionid[i-1]=jjj.getString("questionid");
                // Each question must have questiondescribe; if one lacks it, getString throws and
                // the whole section collapses to the error key.
                questiondescribe[i-1]=jjj.getString("questiondescribe");

            }
            map.put("ti",ti);
            map.put("answer",answer);
            map.put("favorid",favorid);
            map.put("questionid",questionid);
            map.put("score",score);
         map.put("questiondescribe",questiondescribe);
        } catch (JSONException e1) {
            e1.printStackTrace();
            map.put("error",null);
            return map;
        }
        return map;
    }
}
