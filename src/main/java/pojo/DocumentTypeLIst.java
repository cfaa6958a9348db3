package pojo;

import java.util.List;

/**
 * Response wrapper for fetchDocumentType; result stays null until set.
 */
public class DocumentTypeLIst {
    List<DocumentType> result;

    public List<DocumentType> getResult() {
        return result;
    }

    public void setResult(List<DocumentType> result) {
        this.result = result;
    }
}
