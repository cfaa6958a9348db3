/*
 * Plain bean with a status code, an id and a name, a no-argument constructor and a getter and
 * setter for each field; toString prints all three.
 */
package pojo;

/**
 * Reply of the login and upload calls; status 0 means refused.
 */
public class MyResponse {
    /**
     * Starts at 0, the refused value, until setStatus is called.
     */
    private int status;
    private String id;
    private String name;

    public MyResponse() {
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    @Override
    public String toString() {
        return "MyResponse{" +
                "status=" + status +
                ", id='" + id + '\'' +
                ", name='" + name + '\'' +
                '}';
    }
}
