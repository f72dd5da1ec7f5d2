/*
 * Converts between a small markdown subset and a list of SelectionHolder entries. Kind 0 carries a
 * TypeLabel whose type is 0 for a level-one heading, 1 for a level-two heading and 2 for plain
 * text. Kind 1 carries a TextRange whose text is an image id and whose start and end hold width
 * and height. parse classifies each line in a fixed order, and toMarkdown writes the entries back
 * out with blank lines between them.
 */
package com.lormevio.sports.fitness.helper;

import com.lormevio.sports.fitness.data.common.SelectionHolder;

import java.util.ArrayList;
import java.util.List;

public class MarkdownConverter {


    public static final String HEADING2_PREFIX = "##";

    public static final String HEADING1_PREFIX = "#";


    /**
     * 从markdown语法字符串转换为实体
     */
    public static List<SelectionHolder> parse(String markdown) {
        List<SelectionHolder> result = new ArrayList<>();
        // Splits on line feeds only, and the trim below removes any trailing carriage return;
        // blank lines are skipped, so the separators written by toMarkdown vanish on reparse.
        String[] lines = markdown.split("\n");
        for (int i = 0; i < lines.length; i++) {
            String line = lines[i].trim();
            if (line.equals("")) {
                continue;
            }
            // Heading checks come first; a lone "#" is too short for either heading test and also
            // fails isImage, so it becomes plain text.
            if (isHeading1(line)) {
                // The leading marker and the spaces after it are removed, so "# Title" gives
                // "Title".
                String text = line.substring(1).trim();
                SelectionHolder.TypeLabel typeLabel = new SelectionHolder.TypeLabel(0, text);
                result.add(new SelectionHolder(0, typeLabel));
            } else if (isHeading2(line)) {
                // Strips exactly two markers, so "### x" becomes a level-two heading with text "#
                // x".
                String text = line.substring(2).trim();
                SelectionHolder.TypeLabel typeLabel = new SelectionHolder.TypeLabel(1, text);
                result.add(new SelectionHolder(0, typeLabel));
            } else if (isImage(line)) {
                // Expects the layout that imageToMarkdown writes, for example ![t]( abc "123"
                // "640x480" ): the id is the trimmed text between "(" and the first quote, here
                // "abc".
                int sourceStart = line.indexOf('(', 0);
                int sourceEnd = line.indexOf('\"', sourceStart);

                String id = line.substring(sourceStart + 1, sourceEnd).trim();

                // Skips the closing quote of the first quoted value and the opening quote of the
                // second, so size is "640x480" in the example; on a line without both quoted
                // values an index becomes -1 and substring throws.
                int sizeStart = line.indexOf('\"', line.indexOf('\"', sourceEnd + 1) + 1) + 1;
                int sizeEnd = line.indexOf('\"', sizeStart);
                String size = line.substring(sizeStart, sizeEnd).trim();

                //图片
                SelectionHolder.TextRange textRange = new SelectionHolder.TextRange(id, 0, 0);


                //尺寸
                String[] sizes = size.split("x");
                // Only "WxH" with two non-empty parts sets the width into start and the height
                // into end; anything else leaves both at 0, and non-digit parts throw
                // NumberFormatException.
                if (sizes.length == 2) {
                    String widthStr = sizes[0];
                    String heightStr = sizes[1];
                    if (widthStr != null && !widthStr.equals("") && heightStr != null && !heightStr.equals("")) {
                        int width = Integer.parseInt(widthStr);
                        int height = Integer.parseInt(heightStr);
                        textRange.setStart(width);
                        textRange.setEnd(height);
                    }
                }
                result.add(new SelectionHolder(1, textRange));
            } else {
                //普通文本
                SelectionHolder.TypeLabel typeLabel = new SelectionHolder.TypeLabel(2, line);
                result.add(new SelectionHolder(0, typeLabel));
            }
        }
        return result;
    }

    /**
     * 一级标题语法检测
     */
    public static boolean isHeading1(String line) {
        char[] chars = line.toCharArray();
        if (chars.length < 2) {
            return false;
        }
        // No space is required after the marker, so "#Title" counts, while "##" is left for
        // isHeading2.
        return chars[0] == '#' && chars[1] != '#';
    }

    /**
     * 二级标题语法检测
     */
    public static boolean isHeading2(String line) {
        char[] chars = line.toCharArray();
        if (chars.length < 2) {
            return false;
        }
        return chars[0] == '#' && chars[1] == '#';
    }


    public static boolean isImage(String line) {
        char[] chars = line.toCharArray();
        if (chars.length < 5) { //最小长度为5
            return false;
        }
        //头部结构检测
        if (chars[0] != '!') {
            return false;
        }
        if (chars[1] != '[') {
            return false;
        }
        //身体检测
        boolean isTitleFinish = false; //标题结束标志
        // Looks for the first "](" after the opening "![" and then any later ")": "![a](b)"
        // passes, but "![a]b)" does not.
        for (int i = 2; i < chars.length; i++) {
            if (!isTitleFinish) {
                if (i + 1 < chars.length) {
                    if (chars[i] == ']' && chars[i + 1] == '(') {
                        isTitleFinish = true;
                    }
                }
            } else {
                if (chars[i] == ')') {
                    return true;
                }
            }
        }
        return false;
    }




    /**
     * 从实体转换到markdown的语法字符串
     */
    public static String toMarkdown(List<SelectionHolder> selectionHolders) {
        StringBuilder sb = new StringBuilder();
        for (SelectionHolder selectionHolder : selectionHolders) {
            // Kinds other than 0 and 1 are left out of the output, and each written entry is
            // followed by a blank line.
            switch (selectionHolder.getKind()) {
                case 0:
                    String block = blockToMarkdown(selectionHolder);
                    sb.append(block);
                    sb.append("\n\n");
                    break;
                case 1:
                    String image = imageToMarkdown(selectionHolder);
                    sb.append(image);
                    sb.append("\n\n");
                    break;
                default:
                    break;
            }
        }
        return sb.toString();
    }

    /**
     * 文章快转换到markdown语法字符串
     */
    public static String blockToMarkdown(SelectionHolder selectionHolder) {
        String result = "";
        SelectionHolder.TypeLabel typeLabel = selectionHolder.getLabel();
        switch (typeLabel.getType()) {
            case 0:
                result = "# " + typeLabel.getLabel();
                break;
            case 1:
                result = "## " + typeLabel.getLabel();
                break;
            case 2:
                // Plain text gets a leading space, which the trim in parse removes again; an
                // unknown type yields an empty string that toMarkdown still follows with a blank
                // line.
                result = " " + typeLabel.getLabel();
                break;
            default:
                break;
        }

        return result;
    }

    /**
     * 图片快转换到markdown语法字符串
     */
    public static String imageToMarkdown(SelectionHolder selectionHolder) {
        SelectionHolder.TextRange textRange = selectionHolder.getText();

        // The title and the first quoted value come from the current time plus a random number
        // from 0 to 999, so each call gives different output; parse ignores both and keeps only
        // the id and the "startxend" size.
        String title = System.currentTimeMillis() + " " + (int) (Math.random() * 1000);
        String id = " " + textRange.getText() + " ";
        String size = " \"" + textRange.getStart() + "x" + textRange.getEnd() + "\" ";
        String longId = " \"" +  System.currentTimeMillis() + (int) (Math.random() * 1000) + "\" ";

        return "![" + title + "]( " + id + longId + size +  " ) ";
    }
}
