/*
 * Mutable record of one entry with a type label, a date string, a label and optional credit and
 * debit amounts, all set and read through plain accessors.
 */
package in.zalbelia.near.model;

/**
 * credit and debit are boxed and stay null until set.
 */
public class ProviderPhotoInfo {

    private String typeLabel;
    /**
     * The date is kept as text exactly as given; nothing here parses it or checks its format.
     */
    private String date;
    private String label;
    /**
     * Callers that unbox getCredit or getDebit into a primitive long must check for null first.
     */
    private Long credit;
    private Long debit;

    public String getTypeLabel() {
        return typeLabel;
    }
    public void setCredit(Long credit) {
        this.credit = credit;
    }
    public void setTypeLabel(String typeLabel) {
        this.typeLabel = typeLabel;
    }
    public String getLabel() {
        return label;
    }
    public void setDebit(Long debit) {
        this.debit = debit;
    }
    public void setLabel(String label) {
        this.label = label;
    }
    public Long getCredit() {
        return credit;
    }
    public void setDate(String date) {
        this.date = date;
    }
    public Long getDebit() {
        return debit;
    }
    public String getDate() {
        return date;
    }
}
