/*
 * Holds request address constants. Most end in "page=", "a_id=", "id=" or "userid=", so callers
 * append a number or id.
 */
package com.example.hongxinxc.http;

public class URL {
    public final static String URL = "http://www.portal.example/index.php?m=content&c=yhksapi&a=index";
    /**
     * Unlike the paged list addresses, this one ends with a fixed areaid and has no page
     * parameter.
     */
    public final static String JXXW = "http://www.portal.example/index.php?m=content&c=yhksapi&a=xwlists&catid=819&num=5&areaid=2";
    public final static String MSZD = "http://www.portal.example/index.php?m=content&c=yhksapi&a=xwlists&catid=817&num=5&page=";//名师指点
    public final static String KQFX = "http://www.portal.example/index.php?m=content&c=yhksapi&a=xwlists&catid=816&num=5&page=";//考前分析
    /**
     * Same address TiYanFragment builds with its page number.
     */
    public final static String TJTZ = "http://www.portal.example/index.php?m=content&c=yhksapi&a=xwlists&catid=812&num=5&page=";
    /**
     * Same address MianShiiFragment builds with its page number.
     */
    public final static String MSGG = "http://www.portal.example/index.php?m=content&c=yhksapi&a=xwlists&catid=813&num=5&page=";//名师公告
    public final static String BKZD = "http://www.portal.example/index.php?m=content&c=yhksapi&a=xwlists&catid=818&num=5&page=";//报考指点
    public final static String BSZD = "http://www.portal.example/index.php?m=content&c=yhksapi&a=xwlists&catid=35&num=5&page=";
    public final static String BSGG = "http://www.portal.example/index.php?m=content&c=yhksapi&a=xwlists&catid=815&num=5&page=";
    /**
     * Uses the splists8 action rather than xwlists.
     */
    public final static String WLSP = "http://www.portal.example/index.php?m=content&c=yhksapi&a=splists8&catid=87&num=5&page=";
    /**
     * The three cart addresses use the order module; an item id or user id is appended.
     */
    public final static String TJGWC = "http://www.portal.example/index.php?m=order&c=cartapi&a=add&a_id=";//添加购物车
    public final static String SHUCHU = "http://www.portal.example/index.php?m=order&c=cartapi&a=delete&id=";//删除购物车
    /**
     * pages is fixed at 1, and only the user id is appended.
     */
    public final static String CKGWC = "http://www.portal.example/index.php?m=order&c=cartapi&a=init&pages=1&userid=";//查看购物车
}
