package app.model;

/**
 * Message item
 */
public final class MessageItem
{
    public String sender;     // Sender name
    public String text;       // Message content
    public String timestamp;  // Time sent
    public int kind;          // Message type
    public boolean read;      // Is read

    public MessageItem(String sender, String text, String timestamp, int kind)
    {
        this.sender = sender;
        this.text = text;
        this.timestamp = timestamp;
        this.kind = kind;
        this.read = false;
    }
}
