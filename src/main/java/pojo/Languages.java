package pojo;

import java.util.List;

/**
 * Response wrapper for fetchLanugages; languages stays null until set.
 */
public class Languages {
    List<Language> languages;

    public List<Language> getLanguages() {
        return languages;
    }

    public void setLanguages(List<Language> languages) {
        this.languages = languages;
    }
}
