package app.model;

/**
 * Announcement notice entity
 */
public final class Notice
{
    public String title;     // Notice title
    public String body;      // Notice content
    public String link;      // Associated link URL
    public boolean dismissed;
    public boolean pinned;
}
