package org.apache.lucene.analysis.core;

import org.apache.lucene.analysis.Analyzer;

/**
 * Final, so subclasses cannot change how components are built.
 */
public final class KeywordAnalyzer extends org.apache.lucene.analysis.Analyzer {

    /**
     * Creates a new {@link Analyzer.TokenStreamComponents} instance for this analyzer,
     * backed by a {@link KeywordTokenizer} without further filters.
     *
     * @param fieldName the name of the field being analyzed
     * @return the {@link TokenStreamComponents} for this analyzer.
     */
    @Override
    protected final TokenStreamComponents createComponents(String fieldName) {
        // fieldName is ignored, so every field is tokenized the same way.
        return new Analyzer.TokenStreamComponents(new KeywordTokenizer());
    }
}
