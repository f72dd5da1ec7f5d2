/*
 * Tagged holder for one selection, which is either a TextRange or a TypeLabel, with kind saying
 * which one applies. Each constructor fills only one payload, so the other stays null until its
 * setter runs. Readers should check getKind() against KIND_TEXT or KIND_LABEL before calling
 * getText() or getLabel().
 */
package com.lormevio.sports.fitness.data.common;

public class SelectionHolder {

    /**
     * Values for kind; the constructors store whatever kind is passed, without checking that it
     * matches the payload.
     */
    public static final int KIND_TEXT = 0;
    public static final int KIND_LABEL = 1;

    private int kind;
    private TextRange text;
    private TypeLabel label;

    public int getKind() {
        return kind;
    }

    public void setKind(int kind) {
        this.kind = kind;
    }

    public TypeLabel getLabel() {
        return label;
    }

    public void setLabel(TypeLabel label) {
        this.label = label;
    }

    public TextRange getText() {
        return text;
    }

    public void setText(TextRange text) {
        this.text = text;
    }

    /**
     * Stores the label only. For example, new SelectionHolder(KIND_LABEL, label) gives getText()
     * == null.
     */
    public SelectionHolder(int kind, TypeLabel label) {
        this.kind = kind;
        this.label = label;
    }

    /**
     * Stores the text range only; label stays null.
     */
    public SelectionHolder(int kind, TextRange text) {
        this.kind = kind;
        this.text = text;
    }

    /**
     * A piece of text with start and end positions; the code does not check that start <= end or
     * that the positions fit inside the text.
     */
    public static class TextRange {
        private String text;
        private int start;
        private int end;

        public TextRange(String text, int start, int end) {
            this.text = text;
            this.start = start;
            this.end = end;
        }

        public String getText() {
            return text;
        }

        public void setText(String text) {
            this.text = text;
        }

        public int getStart() {
            return start;
        }

        public void setStart(int start) {
            this.start = start;
        }

        public int getEnd() {
            return end;
        }

        public void setEnd(int end) {
            this.end = end;
        }
    }

    /**
     * An int type and a label string. TYPE_0 to TYPE_2 name the values 0 to 2, but the constructor
     * and setter accept any int.
     */
    public static class TypeLabel {
        public static final int TYPE_0 = 0;
        public static final int TYPE_1 = 1;
        public static final int TYPE_2 = 2;
        private int type;
        private String label;

        public TypeLabel(int type, String label) {
            this.type = type;
            this.label = label;
        }

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }

        public String getLabel() {
            return label;
        }

        public void setLabel(String label) {
            this.label = label;
        }
    }

}
