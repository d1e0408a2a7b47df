/*
 * Holds the server endpoints as package-private string constants, each returned unchanged by a
 * public static getter. Every address is a query on the same index.php, where the m, c, a and
 * action parameters choose the operation. Addresses ending in '=' or '&' are prefixes that a
 * caller finishes by appending a value or more key=value pairs; the rest are complete.
 * ConnHttp.sendcon reads the e-mail check address through getemalurlpath.
 */
package com.example.hongxinxc.net;

public class Urlpath {

    /**
     * ConnHttp.conn() appends "&cellphone=" and "&userpassword=" to this, which works because it
     * already has a query string.
     */
    static final String urlpath = "http://www.exam-service.example/index.php?m=exam&c=commonapi&a=login";

    /**
     * Ends in "email=", so a value must follow; sendcon() posts to it without appending one and
     * puts the data in the body.
     */
    static final String emalurlpath = "http://www.exam-service.example/index.php?m=exam&c=commonapi&a=verify_email&email="; // 邮箱是否注册过

    // 函授生考试用的目录
    static final String examdurlpath = "http://www.exam-service.example/index.php?m=exam&c=appyhks&a=random&action=single"; // 单选题
    /**
     * These four differ only in the action value, which picks the question type: single, multiply,
     * judge or answer.
     */
    static final String examdxurlpath = "http://www.exam-service.example/index.php?m=exam&c=appyhks&a=random&action=multiply"; // 多选题
    static final String exampdurlpath = "http://www.exam-service.example/index.php?m=exam&c=appyhks&a=random&action=judge"; // 判断题
    static final String examwdurlpath = "http://www.exam-service.example/index.php?m=exam&c=appyhks&a=random&action=answer"; // 问答题

    // 收藏
    static final String sendcollecturlpath = "http://www.exam-service.example/index.php?m=exam&c=commonapi&a=favor&action=addfavor&"; // 收藏
    /**
     * Ends in '&', like the other favorite addresses, so further key=value pairs can be appended
     * directly.
     */
    static final String delcollecturlpath = "http://www.exam-service.example/index.php?m=exam&c=commonapi&a=favor&action=delfavor&"; // 删除收藏
    static final String getcollecturlpath = "http://www.exam-service.example/index.php?m=exam&c=commonapi&a=favor&";  //获取收藏

    // 成绩
    static final String senduserexam = "http://www.exam-service.example/index.php?m=exam&c=commonapi&a=core&submit_exam="; // 成绩测试

    /**
     * Complete as written; both getGethistoryurl and getHistoryurl return it.
     */
    static final String historyurl = "http://www.exam-service.example/index.php?m=exam&c=commonapi&a=history"; // 获取用户历史数据

    // 季考，月考考试用的目录
    static final String areaurl = "http://www.exam-service.example/index.php?m=exam&c=appyhks&a=yearexam&action=area";  // 地区
    /**
     * Area, year and exam list use a=yearexam, while exammonilisturl below uses a=exam with the
     * same selectexam action.
     */
    static final String yearurl = "http://www.exam-service.example/index.php?m=exam&c=appyhks&a=yearexam&action=year"; // 年份
    static final String examlisturl = "http://www.exam-service.example/index.php?m=exam&c=appyhks&a=yearexam&action=selectexam"; // 表示考试试卷列表
    static final String exammonilisturl = "http://www.exam-service.example/index.php?m=exam&c=appyhks&a=exam&action=selectexam"; // 季考

    // 学习用的目录
    static final String yylj = "http://www.exam-service.example/index.php?m=exam&c=app&a=specialexercise&action=bysection&sectionid=3";
    /**
     * Practice addresses select by sectionid for action=bysection or by subjectid for
     * action=bysubject; the numbers are passed through as written.
     */
    static final String pdtl = "http://www.exam-service.example/index.php?m=exam&c=app&a=specialexercise&action=bysection&sectionid=1"; // 判断题
    static final String slgx = "http://www.exam-service.example/index.php?m=exam&c=app&a=specialexercise&action=bysection&sectionid=2"; // 数量关系
    static final String jrkjurl = "http://www.exam-service.example/index.php?m=exam&c=app&a=specialexercise&action=bysubject&subjectid=1"; // 计入会计
    static final String zhsjcurl = "http://www.exam-service.example/index.php?m=exam&c=app&a=specialexercise&action=bysubject&subjectid=2"; // 专项司法考试
    static final String cailiaourl = "http://www.exam-service.example/index.php?m=exam&c=app&a=specialexercise&action=bysection&sectionid=4";
    /**
     * The English addresses use the appyhks controller, unlike the preceding ones, which use app.
     */
    static final String englishd = "http://www.exam-service.example/index.php?m=exam&c=appyhks&a=specialexercise&action=bysection&sectionid=6"; // 单词
    static final String english = "http://www.exam-service.example/index.php?m=exam&c=appyhks&a=specialexercise&action=bysubject&subjectid=4";
    static final String englishyd = "http://www.exam-service.example/index.php?m=exam&c=appyhks&a=specialexercise&action=bysection&sectionid=5"; // 单词

    // 新闻信息用到的借口
    static final String newlisturl ="http://www.exam-service.example/index.php?m=exam&c=commonapi&a=group";//新闻分类信息
    static final String newsurl ="http://www.exam-service.example/index.php?m=exam&c=commonapi&a=read_group";//新闻信息

    // 找回密码的短信验证
    static final String sendmsm="http://www.exam-service.example/index.php?m=exam&c=commonapi&a=verifyCellphoneWhenGetPassword&cellphone=";//手机短信验证
    /**
     * Ends in "cellphone=", so the phone number must be appended, as with sendmsm.
     */
    static final String sendrepasswd="http://www.exam-service.example/index.php?m=exam&c=commonapi&a=getPassword&cellphone=";//找回密码

    // 注册机制涉及的目录
    static final String sendsign ="http://www.exam-service.example/index.php?m=exam&c=commonapi&a=register&appname=appyhks&";
    /**
     * Identical to sendsingmsm below and without a getter of its own, so only code in this package
     * reads it directly.
     */
    static final String signa="http://www.exam-service.example/index.php?m=exam&c=commonapi&a=sendSMS&usercellphone=";//发送短信
    /**
     * Identical to sendsign above; only this one has a public getter.
     */
    static final String sendsing="http://www.exam-service.example/index.php?m=exam&c=commonapi&a=register&appname=appyhks&";

    // 修改昵称地址
    static final String sendsingmsm="http://www.exam-service.example/index.php?m=exam&c=commonapi&a=sendSMS&usercellphone=";
    /**
     * Ends in "userid=", so the caller appends the user id.
     */
    static final String sendrenickname="http://www.exam-service.example/index.php?m=exam&c=commonapi&a=modifyNickname&userid=";//修改昵称

    // 修改用户头像
    static final String sendusername="http://www.exam-service.example/index.php?m=exam&c=commonapi&a=uploadavatar&userid=";//发送用户名
    /**
     * Identical to sendusername; both getters return the same upload address, which needs a userid
     * appended.
     */
    static final String sendusericon="http://www.exam-service.example/index.php?m=exam&c=commonapi&a=uploadavatar&userid=";//发送用户头像





    /**
     * Each getter returns its constant unchanged; callers append any parameter a prefix address
     * needs.
     */
    public static String getEnglishyd() {
        return englishyd;
    }

    public static String getEnglishd() {
        return englishd;
    }

    public static String getEnglish() {
        return english;
    }

	/**
	 * Returns the same login address as getUrlpath().
	 */
	public static String geturl(){
		return urlpath;
	}

	/**
	 * Returns the same address as getEmalurlpath(); ConnHttp uses this one.
	 */
	public static String getemalurlpath() {
		return emalurlpath;
	}

	public static String getUrlpath() {
		return urlpath;
	}

	public static String getEmalurlpath() {
		return emalurlpath;
	}

	public static String getExamdurlpath() {
		return examdurlpath;
	}

	public static String getExamdxurlpath() {
		return examdxurlpath;
	}

	public static String getExampdurlpath() {
		return exampdurlpath;
	}

	public static String getExamwdurlpath() {
		return examwdurlpath;
	}

	public static String getSendcollecturlpath() {
		return sendcollecturlpath;
	}

	public static String getDelcollecturlpath() {
		return delcollecturlpath;
	}

	public static String getGetcollecturlpath() {
		return getcollecturlpath;
	}

	public static String getSenduserexam() {
		return senduserexam;
	}

	/**
	 * Returns the same constant as getHistoryurl().
	 */
	public static String getGethistoryurl() {
		return historyurl;
	}

	public static String getHistoryurl() {
		return historyurl;
	}

	public static String getAreaurl() {
		return areaurl;
	}

	public static String getYearurl() {
		return yearurl;
	}

	public static String getExamlisturl() {
		return examlisturl;
	}

	public static String getExammonilisturl() {
		return exammonilisturl;
	}

	public static String getYylj() {
		return yylj;
	}

	public static String getPdtl() {
		return pdtl;
	}

	public static String getSlgx() {
		return slgx;
	}

	public static String getJrkjurl() {
		return jrkjurl;
	}

	public static String getCailiaourl() {
		return cailiaourl;
	}

	public static String getNewlisturl() {
		return newlisturl;
	}

	public static String getNewsurl() {
		return newsurl;
	}

	public static String getSendmsm() {
		return sendmsm;
	}

	public static String getSendrepasswd() {
		return sendrepasswd;
	}

	public static String getSendsingmsm() {
		return sendsingmsm;
	}

	public static String getSendsing() {
		return sendsing;
	}
	/**
	 * Returns the same upload address as getSendusericon().
	 */
	public static String getSendusername() {
		return sendusername;
	}

	public static String getSendusericon() {
		return sendusericon;
	}

	public static String getSendrenickname() {
		return sendrenickname;
	}

	/**
	 * Returns the bysubject address with subjectid=2.
	 */
	public static String getZhsjcurl() {
		return zhsjcurl;
	}
}
