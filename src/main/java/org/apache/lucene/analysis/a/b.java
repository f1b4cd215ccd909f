package org.apache.lucene.analysis.a;

import org.apache.lucene.analysis.Tokenizer;
import org.apache.lucene.analysis.tokenattributes.CharTermAttribute;
import org.apache.lucene.analysis.tokenattributes.OffsetAttribute;

import java.io.IOException;

/**
 * The tokenizer behind {@link a_2}: the whole text of a field is one token.
 */
public final class b extends Tokenizer {
    private final CharTermAttribute termAtt = addAttribute(CharTermAttribute.class);
    private final OffsetAttribute offsetAtt = addAttribute(OffsetAttribute.class);
    private boolean done;
    private int finalOffset;

    @Override
    public boolean incrementToken() throws IOException {
        if (done) {
            return false;
        }
        clearAttributes();
        done = true;
        char[] buffer = termAtt.buffer();
        int length = 0;
        int read;
        while ((read = input.read(buffer, length, buffer.length - length)) != -1) {
            length += read;
            if (length == buffer.length) {
                buffer = termAtt.resizeBuffer(buffer.length * 2);
            }
        }
        termAtt.setLength(length);
        finalOffset = correctOffset(length);
        offsetAtt.setOffset(correctOffset(0), finalOffset);
        return true;
    }

    @Override
    public void end() throws IOException {
        super.end();
        offsetAtt.setOffset(finalOffset, finalOffset);
    }

    @Override
    public void reset() throws IOException {
        super.reset();
        done = false;
        finalOffset = 0;
    }
}
