// Stand-in for the Aliyun player demo module aliyunplayerbase, which no registry serves here: only
// the members this app calls.
package com.aliyun.player.aliyunplayerbase.bean;

/** The short-video list's data. */
public class AliyunVideoListBean {

    public static class VideoDataBean {

        /** One video of the list, with what its page shows. */
        public static class VideoListBean {
            private int id;
            private String coverUrl;
            private String firstFrameUrl;
            private String cid;
            private String articleId;
            private String videoId;
            private String authorId;
            private String approvalNum;
            private String title;
            private String censorStatus;
            private String photoUrl;
            private String authorName;
            private String groupName;

            public void setId(int id) {
                this.id = id;
            }

            public String getCoverUrl() {
                return coverUrl;
            }

            public void setCoverUrl(String coverUrl) {
                this.coverUrl = coverUrl;
            }

            public void setFirstFrameUrl(String firstFrameUrl) {
                this.firstFrameUrl = firstFrameUrl;
            }

            public void setCid(String cid) {
                this.cid = cid;
            }

            public void setArticleId(String articleId) {
                this.articleId = articleId;
            }

            public void setVideoId(String videoId) {
                this.videoId = videoId;
            }

            public void setAuthorId(String authorId) {
                this.authorId = authorId;
            }

            public void setApprovalNum(String approvalNum) {
                this.approvalNum = approvalNum;
            }

            public String getTitle() {
                return title;
            }

            public void setTitle(String title) {
                this.title = title;
            }

            public String getCensorStatus() {
                return censorStatus;
            }

            public void setCensorStatus(String censorStatus) {
                this.censorStatus = censorStatus;
            }

            public void setPhotoUrl(String photoUrl) {
                this.photoUrl = photoUrl;
            }

            public String getAuthorName() {
                return authorName;
            }

            public void setAuthorName(String authorName) {
                this.authorName = authorName;
            }

            public String getGroupName() {
                return groupName;
            }

            public void setGroupName(String groupName) {
                this.groupName = groupName;
            }
        }
    }
}
